#!/usr/bin/env bash
# Android build step, run by Maven in generate-sources (pom.xml, exec-maven-plugin):
# unzips each AAR that Maven copied to target/aars, puts its classes on the class path (target/classes),
# and links the app's resources with every library's through Debian's aapt: the R classes go to
# target/generated-sources/r, the linked resources to target/resources.ap_ (read by Robolectric).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/aar" "$T/generated-sources/r"
res=() pkgs=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x "META-INF/*" >/dev/null 2>&1 || true
    done
    touch "$dir/.done"
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  # androidx resources clash with the support library's attributes: their R classes come from --extra-packages
  case "$name" in androidx.*) ;; *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;; esac
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F "$T/resources.ap_"
