package shopserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the shop's backend (for running and testing the app here): the images the data files name
 * (GET /media/&lt;name&gt;.png), small PNGs drawn here: a colour picked from the name, with a lighter band.
 * Banners are 720x360, flags 60x40, everything else 400x400.
 */
final class Media {

    private static final int[] COLOURS = {0xF4A6C6, 0x7A7A7A, 0xFAA8D8, 0x3D5A80, 0xC9ADA7, 0x98C1D9, 0xE0B1CB, 0x6D597A};

    private static final Map<String, byte[]> images = new HashMap<>();

    static void register(ShopServer server) {
        server.get("/media/", new Endpoint() {
            @Override
            public Object handle(Call call) throws Exception {
                if (!call.path.matches("[A-Za-z0-9_]+\\.png")) {
                    throw new Reply.Failed("No image " + call.path);
                }
                return Reply.file("image/png", image(call.path.substring(0, call.path.length() - 4)));
            }
        });
    }

    private static byte[] image(String name) throws IOException {
        byte[] bytes = images.get(name);
        if (bytes == null) {
            int width = name.startsWith("banner") ? 720 : name.startsWith("flag") ? 60 : 400;
            int height = name.startsWith("banner") ? 360 : name.startsWith("flag") ? 40 : 400;
            Color colour = new Color(COLOURS[Math.abs(name.hashCode() % COLOURS.length)]);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(colour);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(colour.brighter());
            graphics.fillRect(0, height / 3, width, height / 3);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            bytes = out.toByteArray();
            images.put(name, bytes);
        }
        return bytes;
    }
}
