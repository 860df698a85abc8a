package com.pellemex.android.style;

/**
 * Fallback theme values. Colors are "#RRGGBB" strings, the form Color.parseColor reads. For
 * example, "#cd9933" gives 0xFFCD9933.
 */
public class ThemeColor {

  public static final String  splash_screen_color = "#FFFFFF";


  //color for home screen
  public static final String  home_layout = "#FFFFFF";

  //color for icons and key color
  public static final String  key_color = "#faa8d8";

  //color for menu background
  public static final String  menu_background = "#FFFFFF";

  //color for menu icons
  public static final String  menu_icon_color = "#faa8d8";

  //color for app background
  public static final String  app_background = "#FFFFFF";

  //color for bottom bar menu
  public static final String  bottom_bar_menu_color = "#000000";

  //color for status bar text
  public static final String  status_bar_text = "#FFFFFF";



  //color for big button background
  public static final String  big_button_color = "#cd9933";

  //color for text inside the big button
  public static final String  big_button_text_color = "#FFFFFF";

  //color for small button background
  public static final String  small_button_color = "#FFFFFF";

  //color for text inside the small button
  public static final String  small_button_text_color = "#FFFFFF";

  //color for search box background
  public static final String  search_box_background= "#f3f3f3";

  //color for trending searches text
  public static final String search_trending_text_color= "#7F7F7F";

  //color for search history text
   public static final String search_history_text_color= "#7F7F7F";

  //color for search box product label
  public static final String search_product_label_in_search= "#000000";


  //color for section header
  public static final String section_header_color= "#FFFFFF";

  //color for section text
  public static final String section_text_color= "#FFFFFF";

  //color for image borders
  public static final String image_border_color= "#FFFFFF";

  //color for line inside activity
  public static final String line_color= "#FFFFFF";

  //color for price on product
  public static final String price_color= "#000000";

  //color for special price
  public static final String special_price_color= "#000000";

  //color for icons
  public static final String icon_color= "#faa8d8";



  /**
   * This is a theme name, not a color. Unlike the fields above, it is not a form Color.parseColor
   * reads.
   */
  public static final String theme= "light";




  public static final String status_bar_background= "#000000";

}
