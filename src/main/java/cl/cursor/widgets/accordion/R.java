package cl.cursor.widgets.accordion;

public final class R {
    public static final class attr {
        public static final int custom_font = 2130772233;
        public static final int header_layout_fold_button_id = 2130772231;
        public static final int header_layout_id = 2130772230;
        public static final int header_layout_label_id = 2130772232;
        public static final int icon_label = 2130772240;
        public static final int icon_resource = 2130772239;
        public static final int icon_resource_off = 2130772241;
        public static final int section_bottom = 2130772237;
        public static final int section_container = 2130772235;
        public static final int section_container_parent = 2130772236;
        public static final int section_headers = 2130772234;
        public static final int section_visibility = 2130772238;
    }
    public static final class color {
        public static final int border_color = 2131361804;
        public static final int header_border_shadow = 2131361834;
        public static final int header_color = 2131361835;
        public static final int section_color = 2131361864;
    }
    public static final class drawable {
        public static final int down = 2130837635;
        public static final int footer_bg = 2130837675;
        public static final int footer_border = 2130837676;
        public static final int footer_solid = 2130837677;
        public static final int header_bg = 2130837678;
        public static final int header_border = 2130837679;
        public static final int header_solid = 2130837680;
        public static final int header_solid_inner = 2130837681;
        public static final int header_solid_outer = 2130837682;
        public static final int section = 2130837753;
        public static final int section_border = 2130837754;
        public static final int section_solid = 2130837755;
        public static final int up = 2130837773;
    }
    public static final class id {
        public static final int foldButton = 2131492983;
        public static final int foldText = 2131492984;
        public static final int mainlayout = 2131492982;
        public static final int section_content = 2131492986;
    }
    public static final class layout {
        public static final int accordion_footer = 2130903065;
        public static final int accordion_header = 2130903066;
        public static final int accordion_section = 2130903070;
    }
    public static final class styleable {
        /** Attributes that can be used with a accordion.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #accordion_custom_font cl.cursor.widgets.accordion:custom_font}</code></td><td></td></tr>
           <tr><td><code>{@link #accordion_header_layout_fold_button_id cl.cursor.widgets.accordion:header_layout_fold_button_id}</code></td><td></td></tr>
           <tr><td><code>{@link #accordion_header_layout_id cl.cursor.widgets.accordion:header_layout_id}</code></td><td></td></tr>
           <tr><td><code>{@link #accordion_header_layout_label_id cl.cursor.widgets.accordion:header_layout_label_id}</code></td><td></td></tr>
           <tr><td><code>{@link #accordion_section_bottom cl.cursor.widgets.accordion:section_bottom}</code></td><td></td></tr>
           <tr><td><code>{@link #accordion_section_container cl.cursor.widgets.accordion:section_container}</code></td><td></td></tr>
           <tr><td><code>{@link #accordion_section_container_parent cl.cursor.widgets.accordion:section_container_parent}</code></td><td></td></tr>
           <tr><td><code>{@link #accordion_section_headers cl.cursor.widgets.accordion:section_headers}</code></td><td></td></tr>
           <tr><td><code>{@link #accordion_section_visibility cl.cursor.widgets.accordion:section_visibility}</code></td><td></td></tr>
           </table>
           @see #accordion_custom_font
           @see #accordion_header_layout_fold_button_id
           @see #accordion_header_layout_id
           @see #accordion_header_layout_label_id
           @see #accordion_section_bottom
           @see #accordion_section_container
           @see #accordion_section_container_parent
           @see #accordion_section_headers
           @see #accordion_section_visibility
         */
        public static final int[] accordion = {
            0x7f010106, 0x7f010107, 0x7f010108, 0x7f010109,
            0x7f01010a, 0x7f01010b, 0x7f01010c, 0x7f01010d,
            0x7f01010e
        };
        /**
          <p>
          @attr description
          cl.cursor.widgets.accordion:custom_font
        */
        public static final int accordion_custom_font = 3;
        /**
          <p>
          @attr description
          cl.cursor.widgets.accordion:header_layout_fold_button_id
        */
        public static final int accordion_header_layout_fold_button_id = 1;
        /**
          <p>
          @attr description
          cl.cursor.widgets.accordion:header_layout_id
        */
        public static final int accordion_header_layout_id = 0;
        /**
          <p>
          @attr description
          cl.cursor.widgets.accordion:header_layout_label_id
        */
        public static final int accordion_header_layout_label_id = 2;
        /**
          <p>
          @attr description
          cl.cursor.widgets.accordion:section_bottom
        */
        public static final int accordion_section_bottom = 7;
        /**
          <p>
          @attr description
          cl.cursor.widgets.accordion:section_container
        */
        public static final int accordion_section_container = 5;
        /**
          <p>
          @attr description
          cl.cursor.widgets.accordion:section_container_parent
        */
        public static final int accordion_section_container_parent = 6;
        /**
          <p>
          @attr description
          cl.cursor.widgets.accordion:section_headers
        */
        public static final int accordion_section_headers = 4;
        /**
          <p>
          @attr description
          cl.cursor.widgets.accordion:section_visibility
        */
        public static final int accordion_section_visibility = 8;
        /** Attributes that can be used with a image_labeled_button.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #image_labeled_button_icon_label cl.cursor.widgets.accordion:icon_label}</code></td><td></td></tr>
           <tr><td><code>{@link #image_labeled_button_icon_resource cl.cursor.widgets.accordion:icon_resource}</code></td><td></td></tr>
           </table>
           @see #image_labeled_button_icon_label
           @see #image_labeled_button_icon_resource
         */
        public static final int[] image_labeled_button = {
            0x7f01010f, 0x7f010110
        };
        /**
          <p>
          @attr description
          cl.cursor.widgets.accordion:icon_label
        */
        public static final int image_labeled_button_icon_label = 1;
        /**
          <p>
          @attr description
          cl.cursor.widgets.accordion:icon_resource
        */
        public static final int image_labeled_button_icon_resource = 0;
        /** Attributes that can be used with a toggle_image_labeled_button.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #toggle_image_labeled_button_icon_resource_off cl.cursor.widgets.accordion:icon_resource_off}</code></td><td></td></tr>
           </table>
           @see #toggle_image_labeled_button_icon_resource_off
         */
        public static final int[] toggle_image_labeled_button = {
            0x7f010111
        };
        /**
          <p>
          @attr description
          cl.cursor.widgets.accordion:icon_resource_off
        */
        public static final int toggle_image_labeled_button_icon_resource_off = 0;
    };
}
