package com.mingle.headsUp;

public final class R {
    public static final class attr {
        public static final int border_color = 2130772142;
        public static final int border_width = 2130772141;
    }
    public static final class color {
        public static final int md_grey_300=0x7f0b0076;
        public static final int transparency=0x7f0b00ad;
        public static final int white=0x7f0b00bf;
        public static final int gray=0x7f0b0045;
    }
    public static final class drawable {
        public static final int bg_transparency_to_grey=0x7f020095;
        public static final int notification_bg=0x7f020132;
        public static final int notification_bg2=0x7f020133;
        public static final int notification_bg3=0x7f020134;
    }
    public static final class id {
        public static final int iconIM=0x7f0c023c;
        public static final int titleTV=0x7f0c023d;
        public static final int timeTV=0x7f0c023e;
        public static final int messageTV=0x7f0c023f;
        public static final int line=0x7f0c0240;
        public static final int menuL=0x7f0c0241;
        public static final int menu1=0x7f0c0242;
        public static final int menuIM1=0x7f0c0243;
        public static final int menuText1=0x7f0c0244;
        public static final int menu2=0x7f0c0245;
        public static final int menuIM2=0x7f0c0246;
        public static final int menuText2=0x7f0c0247;
        public static final int menu3=0x7f0c0248;
        public static final int menuIM3=0x7f0c0249;
        public static final int menuText3=0x7f0c024a;
        public static final int rootView=0x7f0c024b;
        public static final int action_settings=0x7f0c02af;
    }
    public static final class layout {
        public static final int notification=0x7f04006c;
        public static final int notification_bg=0x7f04006d;
    }
    public static final class menu {
        public static final int my=0x7f0d0001;
    }
    public static final class string {
        public static final int action_settings=0x7f06003d;
    }
    public static final class styleable {
	public static final int[] CircleImageView = {
		0x7f0100ad, 0x7f0100ae
	};
	/**
	  * <p>This symbol is the offset where the <code>border_color</code>
	  * attribute's value can be found in the<code>CircleImageView</code><br>
	*/
	public static final int CircleImageView_border_color = 1;
	/**
	 * <p>This symbol is the offset where the <code>border_width</code>
	 * attribute's value<br>
	 */
	public static final int CircleImageView_border_width = 0;
    };
}
