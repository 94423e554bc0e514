package net.qiujuer.genius;

public final class R {

    public static final class styleable {
        public static final int[] GeniusBalloonMarker;
        public static final int GeniusBalloonMarker_g_markerBackgroundColor = 1;
        public static final int GeniusBalloonMarker_g_markerElevation = 2;
        public static final int GeniusBalloonMarker_g_markerTextAppearance = 0;

        public static final int[] GeniusButton;
        public static final int GeniusButton_g_blockButtonEffectHeight = 13;
        public static final int GeniusButton_g_borderWidth = 0;
        public static final int GeniusButton_g_cornerRadii_A = 1;
        public static final int GeniusButton_g_cornerRadii_B = 2;
        public static final int GeniusButton_g_cornerRadii_C = 3;
        public static final int GeniusButton_g_cornerRadii_D = 4;
        public static final int GeniusButton_g_cornerRadius = 5;
        public static final int GeniusButton_g_delayClick = 14;
        public static final int GeniusButton_g_fontExtension = 6;
        public static final int GeniusButton_g_fontFamily = 7;
        public static final int GeniusButton_g_fontWeight = 8;
        public static final int GeniusButton_g_textAppearance = 9;
        public static final int GeniusButton_g_theme = 10;
        public static final int GeniusButton_g_touchEffect = 11;
        public static final int GeniusButton_g_touchEffectColor = 12;

        public static final int[] GeniusCheckBox;
        public static final int GeniusCheckBox_g_checked = 3;
        public static final int GeniusCheckBox_g_circleRadius = 2;
        public static final int GeniusCheckBox_g_enabled = 4;
        public static final int GeniusCheckBox_g_ringWidth = 1;
        public static final int GeniusCheckBox_g_theme = 0;

        public static final int[] GeniusEditText;
        public static final int GeniusEditText_g_borderWidth = 0;
        public static final int GeniusEditText_g_cornerRadii_A = 1;
        public static final int GeniusEditText_g_cornerRadii_B = 2;
        public static final int GeniusEditText_g_cornerRadii_C = 3;
        public static final int GeniusEditText_g_cornerRadii_D = 4;
        public static final int GeniusEditText_g_cornerRadius = 5;
        public static final int GeniusEditText_g_fieldStyle = 11;
        public static final int GeniusEditText_g_fontExtension = 6;
        public static final int GeniusEditText_g_fontFamily = 7;
        public static final int GeniusEditText_g_fontWeight = 8;
        public static final int GeniusEditText_g_showTitle = 12;
        public static final int GeniusEditText_g_textAppearance = 9;
        public static final int GeniusEditText_g_theme = 10;
        public static final int GeniusEditText_g_titlePaddingLeft = 16;
        public static final int GeniusEditText_g_titlePaddingTop = 15;
        public static final int GeniusEditText_g_titleTextColor = 13;
        public static final int GeniusEditText_g_titleTextSize = 14;

        public static final int[] GeniusSeekBar;
        public static final int GeniusSeekBar_g_allowTrackClickToDrag = 10;
        public static final int GeniusSeekBar_g_indicatorBackgroundColor = 15;
        public static final int GeniusSeekBar_g_indicatorFormatter = 16;
        public static final int GeniusSeekBar_g_indicatorTextAppearance = 17;
        public static final int GeniusSeekBar_g_max = 2;
        public static final int GeniusSeekBar_g_min = 1;
        public static final int GeniusSeekBar_g_mirrorForRtl = 9;
        public static final int GeniusSeekBar_g_rippleColor = 11;
        public static final int GeniusSeekBar_g_scrubberColor = 12;
        public static final int GeniusSeekBar_g_scrubberStroke = 8;
        public static final int GeniusSeekBar_g_theme = 0;
        public static final int GeniusSeekBar_g_thumbColor = 14;
        public static final int GeniusSeekBar_g_thumbSize = 5;
        public static final int GeniusSeekBar_g_tickSize = 4;
        public static final int GeniusSeekBar_g_touchSize = 6;
        public static final int GeniusSeekBar_g_trackColor = 13;
        public static final int GeniusSeekBar_g_trackStroke = 7;
        public static final int GeniusSeekBar_g_value = 3;

        public static final int[] GeniusTextView;
        public static final int GeniusTextView_g_backgroundColor = 11;
        public static final int GeniusTextView_g_borderWidth = 0;
        public static final int GeniusTextView_g_cornerRadii_A = 1;
        public static final int GeniusTextView_g_cornerRadii_B = 2;
        public static final int GeniusTextView_g_cornerRadii_C = 3;
        public static final int GeniusTextView_g_cornerRadii_D = 4;
        public static final int GeniusTextView_g_cornerRadius = 5;
        public static final int GeniusTextView_g_customBackgroundColor = 12;
        public static final int GeniusTextView_g_fontExtension = 6;
        public static final int GeniusTextView_g_fontFamily = 7;
        public static final int GeniusTextView_g_fontWeight = 8;
        public static final int GeniusTextView_g_textColor = 10;
        public static final int GeniusTextView_g_theme = 9;

        static {
            GeniusBalloonMarker = new int[]{2130772253, 2130772254, 2130772255};
            GeniusButton = new int[]{2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978,
                    2130771979, 2130771980, 2130771981, 2130771982, 2130772256, 2130772257, 2130772258, 2130772259};
            GeniusCheckBox = new int[]{2130771982, 2130772260, 2130772261, 2130772262, 2130772263};
            GeniusEditText = new int[]{2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
                    2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130772264, 2130772265, 2130772266,
                    2130772267, 2130772268, 2130772269};
            GeniusSeekBar = new int[]{2130771982, 2130772270, 2130772271, 2130772272, 2130772273, 2130772274,
                    2130772275, 2130772276, 2130772277, 2130772278, 2130772279, 2130772280, 2130772281, 2130772282,
                    2130772283, 2130772284, 2130772285, 2130772286};
            GeniusTextView = new int[]{2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
                    2130771978, 2130771979, 2130771980, 2130771982, 2130772287, 2130772288, 2130772289};
        }
    }


    public static final class style {
        public static final int DefaultBalloonMarkerStyle = 2131427544;
        public static final int DefaultBalloonMarkerTextAppearanceStyle = 2131427545;
        public static final int DefaultSeekBarStyle = 2131427546;
    }


    public static final class id {
        public static final int bold = 2131755044;
        public static final int box = 2131755130;
        public static final int dark = 2131755049;
        public static final int darker = 2131755133;
        public static final int ease = 2131755126;
        public static final int extrabold = 2131755045;
        public static final int extralight = 2131755046;
        public static final int fill = 2131755123;
        public static final int light = 2131755047;
        public static final int line = 2131755131;
        public static final int main = 2131755134;
        public static final int move = 2131755127;
        public static final int none = 2131755050;
        public static final int opensans = 2131755042;
        public static final int press = 2131755128;
        public static final int regular = 2131755048;
        public static final int ripple = 2131755129;
        public static final int roboto = 2131755043;
        public static final int transparent = 2131755132;
    }

    public static final class dimen {
        public static final int genius_balloonMarker_elevation = 2131361929;
        public static final int genius_balloonMarker_textAppearance_padding = 2131361930;
        public static final int genius_checkBox_ringWidth = 2131361931;
        public static final int genius_editText_lineStyle_selectBorder = 2131361932;
        public static final int genius_editText_titlePaddingLeft = 2131361933;
        public static final int genius_editText_titlePaddingTop = 2131361934;
        public static final int genius_editText_titleTextSize = 2131361935;
        public static final int genius_seekBar_scrubberStroke = 2131361936;
        public static final int genius_seekBar_thumbSize = 2131361937;
        public static final int genius_seekBar_tickSize = 2131361938;
        public static final int genius_seekBar_touchSize = 2131361939;
        public static final int genius_seekBar_trackStroke = 2131361940;
    }


    public static final class color {
        public static final int Aquamarine_Dark = 2131623937;
        public static final int Aquamarine_Darker = 2131623938;
        public static final int Aquamarine_Light = 2131623939;
        public static final int Aquamarine_Primary = 2131623940;
        public static final int Aquamarine_Translucence = 2131623941;
        public static final int Aquamarine_Transparent = 2131623942;
        public static final int ClassicBlue_Dark = 2131623943;
        public static final int ClassicBlue_Darker = 2131623944;
        public static final int ClassicBlue_Light = 2131623945;
        public static final int ClassicBlue_Primary = 2131623946;
        public static final int ClassicBlue_Translucence = 2131623947;
        public static final int ClassicBlue_Transparent = 2131623948;
        public static final int Custard_Dark = 2131623949;
        public static final int Custard_Darker = 2131623950;
        public static final int Custard_Light = 2131623951;
        public static final int Custard_Primary = 2131623952;
        public static final int Custard_Translucence = 2131623953;
        public static final int Custard_Transparent = 2131623954;
        public static final int Dark_Dark = 2131623955;
        public static final int Dark_Darker = 2131623956;
        public static final int Dark_Light = 2131623957;
        public static final int Dark_Primary = 2131623958;
        public static final int Dark_Translucence = 2131623959;
        public static final int Dark_Transparent = 2131623960;
        public static final int DuskBlue_Dark = 2131623961;
        public static final int DuskBlue_Darker = 2131623962;
        public static final int DuskBlue_Light = 2131623963;
        public static final int DuskBlue_Primary = 2131623964;
        public static final int DuskBlue_Translucence = 2131623965;
        public static final int DuskBlue_Transparent = 2131623966;
        public static final int GlacierGray_Dark = 2131623967;
        public static final int GlacierGray_Darker = 2131623968;
        public static final int GlacierGray_Light = 2131623969;
        public static final int GlacierGray_Primary = 2131623970;
        public static final int GlacierGray_Translucence = 2131623971;
        public static final int GlacierGray_Transparent = 2131623972;
        public static final int LavenderHerb_Dark = 2131623974;
        public static final int LavenderHerb_Darker = 2131623975;
        public static final int LavenderHerb_Light = 2131623976;
        public static final int LavenderHerb_Primary = 2131623977;
        public static final int LavenderHerb_Translucence = 2131623978;
        public static final int LavenderHerb_Transparent = 2131623979;
        public static final int LuciteGreen_Dark = 2131623980;
        public static final int LuciteGreen_Darker = 2131623981;
        public static final int LuciteGreen_Light = 2131623982;
        public static final int LuciteGreen_Primary = 2131623983;
        public static final int LuciteGreen_Translucence = 2131623984;
        public static final int LuciteGreen_Transparent = 2131623985;
        public static final int Marsala_Dark = 2131623986;
        public static final int Marsala_Darker = 2131623987;
        public static final int Marsala_Light = 2131623988;
        public static final int Marsala_Primary = 2131623989;
        public static final int Marsala_Translucence = 2131623990;
        public static final int Marsala_Transparent = 2131623991;
        public static final int Sandstone_Dark = 2131623992;
        public static final int Sandstone_Darker = 2131623993;
        public static final int Sandstone_Light = 2131623994;
        public static final int Sandstone_Primary = 2131623995;
        public static final int Sandstone_Translucence = 2131623996;
        public static final int Sandstone_Transparent = 2131623997;
        public static final int ScubaBlue_Dark = 2131623998;
        public static final int ScubaBlue_Darker = 2131623999;
        public static final int ScubaBlue_Light = 2131624000;
        public static final int ScubaBlue_Primary = 2131624001;
        public static final int ScubaBlue_Translucence = 2131624002;
        public static final int ScubaBlue_Transparent = 2131624003;
        public static final int StrawberryIce_Dark = 2131624004;
        public static final int StrawberryIce_Darker = 2131624005;
        public static final int StrawberryIce_Light = 2131624006;
        public static final int StrawberryIce_Primary = 2131624007;
        public static final int StrawberryIce_Translucence = 2131624008;
        public static final int StrawberryIce_Transparent = 2131624009;
        public static final int Tangerine_Dark = 2131624010;
        public static final int Tangerine_Darker = 2131624011;
        public static final int Tangerine_Light = 2131624012;
        public static final int Tangerine_Primary = 2131624013;
        public static final int Tangerine_Translucence = 2131624014;
        public static final int Tangerine_Transparent = 2131624015;
        public static final int Titanium_Dark = 2131624016;
        public static final int Titanium_Darker = 2131624017;
        public static final int Titanium_Light = 2131624018;
        public static final int Titanium_Primary = 2131624019;
        public static final int Titanium_Translucence = 2131624020;
        public static final int Titanium_Transparent = 2131624021;
        public static final int ToastedAlmond_Dark = 2131624022;
        public static final int ToastedAlmond_Darker = 2131624023;
        public static final int ToastedAlmond_Light = 2131624024;
        public static final int ToastedAlmond_Primary = 2131624025;
        public static final int ToastedAlmond_Translucence = 2131624026;
        public static final int ToastedAlmond_Transparent = 2131624027;
        public static final int Treetop_Dark = 2131624028;
        public static final int Treetop_Darker = 2131624029;
        public static final int Treetop_Light = 2131624030;
        public static final int Treetop_Primary = 2131624031;
        public static final int Treetop_Translucence = 2131624032;
        public static final int Treetop_Transparent = 2131624033;
        public static final int Woodbine_Dark = 2131624034;
        public static final int Woodbine_Darker = 2131624035;
        public static final int Woodbine_Light = 2131624036;
        public static final int Woodbine_Primary = 2131624037;
        public static final int Woodbine_Translucence = 2131624038;
        public static final int Woodbine_Transparent = 2131624039;
        public static final int g_disabled_color = 2131624100;
        public static final int g_progress_color = 2131624101;
        public static final int g_progress_color_list = 2131624219;
        public static final int g_ripple_color_focused = 2131624102;
        public static final int g_ripple_color_list = 2131624220;
        public static final int g_ripple_color_pressed = 2131624103;
        public static final int g_track_color = 2131624104;
        public static final int g_track_color_list = 2131624221;
    }

    public static final class attr {
        public static final int GeniusBalloonMarkerStyle = 2130771968;
        public static final int GeniusSeekBarStyle = 2130771969;
        public static final int g_allowTrackClickToDrag = 2130772279;
        public static final int g_backgroundColor = 2130772288;
        public static final int g_blockButtonEffectHeight = 2130772258;
        public static final int g_borderWidth = 2130771972;
        public static final int g_checked = 2130772262;
        public static final int g_circleRadius = 2130772261;
        public static final int g_cornerRadii_A = 2130771973;
        public static final int g_cornerRadii_B = 2130771974;
        public static final int g_cornerRadii_C = 2130771975;
        public static final int g_cornerRadii_D = 2130771976;
        public static final int g_cornerRadius = 2130771977;
        public static final int g_customBackgroundColor = 2130772289;
        public static final int g_delayClick = 2130772259;
        public static final int g_enabled = 2130772263;
        public static final int g_fieldStyle = 2130772264;
        public static final int g_fontExtension = 2130771978;
        public static final int g_fontFamily = 2130771979;
        public static final int g_fontWeight = 2130771980;
        public static final int g_indicatorBackgroundColor = 2130772284;
        public static final int g_indicatorFormatter = 2130772285;
        public static final int g_indicatorTextAppearance = 2130772286;
        public static final int g_markerBackgroundColor = 2130772254;
        public static final int g_markerElevation = 2130772255;
        public static final int g_markerTextAppearance = 2130772253;
        public static final int g_max = 2130772271;
        public static final int g_min = 2130772270;
        public static final int g_mirrorForRtl = 2130772278;
        public static final int g_ringWidth = 2130772260;
        public static final int g_rippleColor = 2130772280;
        public static final int g_scrubberColor = 2130772281;
        public static final int g_scrubberStroke = 2130772277;
        public static final int g_showTitle = 2130772265;
        public static final int g_textAppearance = 2130771981;
        public static final int g_textColor = 2130772287;
        public static final int g_theme = 2130771982;
        public static final int g_thumbColor = 2130772283;
        public static final int g_thumbSize = 2130772274;
        public static final int g_tickSize = 2130772273;
        public static final int g_titlePaddingLeft = 2130772269;
        public static final int g_titlePaddingTop = 2130772268;
        public static final int g_titleTextColor = 2130772266;
        public static final int g_titleTextSize = 2130772267;
        public static final int g_touchEffect = 2130772256;
        public static final int g_touchEffectColor = 2130772257;
        public static final int g_touchSize = 2130772275;
        public static final int g_trackColor = 2130772282;
        public static final int g_trackStroke = 2130772276;
        public static final int g_value = 2130772272;
    }

    public static final class array {
        public static final int Aquamarine = 2131689472;
        public static final int ClassicBlue = 2131689473;
        public static final int Custard = 2131689474;
        public static final int Dark = 2131689475;
        public static final int DuskBlue = 2131689476;
        public static final int GlacierGray = 2131689477;
        public static final int LavenderHerb = 2131689478;
        public static final int LuciteGreen = 2131689479;
        public static final int Marsala = 2131689480;
        public static final int Sandstone = 2131689481;
        public static final int ScubaBlue = 2131689482;
        public static final int StrawberryIce = 2131689483;
        public static final int Tangerine = 2131689484;
        public static final int Titanium = 2131689485;
        public static final int ToastedAlmond = 2131689486;
        public static final int Treetop = 2131689487;
        public static final int Woodbine = 2131689488;
    }
}
