/*
 * Turns integer readings for PM2.5, CO2, VOC, humidity and temperature, plus a boolean air status,
 * into Chinese display labels, single colours, colour arrays and background drawables. It does
 * this with fixed value bands. Every method is static and keeps no state, so results depend only
 * on the arguments. The PM2.5 and CO2 methods each use six bands in the same order, so passing one
 * reading to the matching label, colour and background methods gives parts that belong to the same
 * level. Band upper bounds are inclusive: 35 lands in the first PM2.5 band and 36 in the second.
 */
package com.zallalio.bigairradio.custom.chunqing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.zallalio.bigairradio.R;

public class ChunqingUtil {
    /**
     * 根据室外pm2.5获取状态
     */
    public static String getPM25Solution(int mValue) {
        // PM2.5 bands are ≤35, 36–75, 76–115, 116–150, 151–250 and >250, and negative readings
        // land in the first band. For example, 80 fails the ≤35 and 36–75 tests, passes 76–115 and
        // returns the third label.
        return mValue <= 35 ? "优" : (mValue > 35 && mValue <= 75) ? "良"
                : (mValue > 75 && mValue <= 115) ? "轻度污染"
                : (mValue > 115 && mValue <= 150) ? "中度污染"
                : (mValue > 150 && mValue <= 250) ? "重度污染"
                : mValue > 250 ? "严重污染" : "--";
    }

    /**
     * 根据室外pm2.5获取状态的背景颜色
     */
    public static int getPM25StateColor(int mValue) {
        // Uses the same PM2.5 bands as getPM25Solution, with one colour per band in the same
        // order. For example, 200 falls in 151–250 and returns rgb(177, 61, 228).
        return mValue <= 35 ? Color.rgb(132, 255, 71) : (mValue > 35 && mValue <= 75) ? Color
                .rgb(191, 224, 55)
                : (mValue > 75 && mValue <= 115) ? Color.rgb(255, 149, 46)
                : (mValue > 115 && mValue <= 150) ? Color.rgb(255, 77, 77)
                : (mValue > 150 && mValue <= 250) ? Color.rgb(177, 61, 228)
                : mValue > 250 ? Color.rgb(184, 23, 23) : Color.rgb(132, 255, 71);
    }

    /**
     * 根据室内pm2.5获取状态的背景颜色
     */
    public static int getPM25InStateColor(int mValue) {
        // Differs from the outdoor version only in the first band's colour, rgb(57, 255, 229).
        // Bands two to six give the same colours, so 100 gives rgb(255, 149, 46) from either
        // method.
        return mValue <= 35 ? Color.rgb(57, 255, 229) : (mValue > 35 && mValue <= 75) ? Color
                .rgb(191, 224, 55)
                : (mValue > 75 && mValue <= 115) ? Color.rgb(255, 149, 46)
                : (mValue > 115 && mValue <= 150) ? Color.rgb(255, 77, 77)
                : (mValue > 150 && mValue <= 250) ? Color.rgb(177, 61, 228)
                : mValue > 250 ? Color.rgb(184, 23, 23) : Color.rgb(132, 255, 71);
    }

    /**
     * 根据室外pm2.5获取状态的背景图片
     */
    public static int getPM25OutStateBg(int mValue) {
        // Returns a drawable resource id rather than a loaded Drawable, so the caller must resolve
        // it against a Context. For example, 300 exceeds 250 and selects the level 6 image.
        return mValue <= 35 ? R.drawable.chunqin_out_level1
                : (mValue > 35 && mValue <= 75) ? R.drawable.chunqin_out_level2
                : (mValue > 75 && mValue <= 115) ? R.drawable.chunqin_out_level3
                : (mValue > 115 && mValue <= 150) ? R.drawable.chunqin_out_level4
                : (mValue > 150 && mValue <= 250) ? R.drawable.chunqin_out_level5
                : mValue > 250 ? R.drawable.chunqin_out_level6 : R.drawable.chunqin_out_level1;
    }

    /**
     * 根据co2获取状态
     */
    public static String getCo2Solution(int mValue) {
        // CO2 bands are ≤600, 601–800, 801–1000, 1001–1200, 1201–1500 and >1500, all in the same
        // reading units. For example, 900 falls in 801–1000 and returns the third label.
        return mValue <= 600 ? "优" : (mValue > 600 && mValue <= 800) ? "良"
                : (mValue > 800 && mValue <= 1000) ? "轻度"
                : (mValue > 1000 && mValue <= 1200) ? "中度"
                : (mValue > 1200 && mValue <= 1500) ? "重度"
                : mValue > 1500 ? "严重" : "--";
    }

    /**
     * 根据co2获取状态的背景图
     */
    public static Drawable getCo2BgDrawable(Context mContext, int mValue) {
        // The level 1 drawable is loaded first as the default, and the matching branch then loads
        // its own level. So 1300 loads level 5, and readings of 600 or below keep a level 1
        // drawable. Each call loads a Drawable again through ContextCompat.
        Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable
                .chunqin_fade_co2_level1);
        if (mValue <= 600) {
            mDrawable = ContextCompat.getDrawable(mContext, R.drawable.chunqin_fade_co2_level1);
        } else if (mValue > 600 && mValue <= 800) {
            mDrawable = ContextCompat.getDrawable(mContext, R.drawable.chunqin_fade_co2_level2);
        } else if (mValue > 800 && mValue <= 1000) {
            mDrawable = ContextCompat.getDrawable(mContext, R.drawable.chunqin_fade_co2_level3);
        } else if (mValue > 1000 && mValue <= 1200) {
            mDrawable = ContextCompat.getDrawable(mContext, R.drawable.chunqin_fade_co2_level4);
        } else if (mValue > 1200 && mValue <= 1500) {
            mDrawable = ContextCompat.getDrawable(mContext, R.drawable.chunqin_fade_co2_level5);
        } else if (mValue > 1500) {
            mDrawable = ContextCompat.getDrawable(mContext, R.drawable.chunqin_fade_co2_level6);
        }
        return mDrawable;
    }

    /**
     * 根据co2获取状态的背景颜色
     */
    public static int getCo2StateColor(int mValue) {
        // Gives each CO2 band the same colour that the indoor PM2.5 method gives its matching
        // band. For example, a CO2 of 700 and a PM2.5 of 40 both return rgb(191, 224, 55).
        return mValue <= 600 ? Color.rgb(57, 255, 229) : (mValue > 600 && mValue <= 800) ? Color
                .rgb(191, 224, 55)
                : (mValue > 800 && mValue <= 1000) ? Color.rgb(255, 149, 46)
                : (mValue > 1000 && mValue <= 1200) ? Color.rgb(255, 77, 77)
                : (mValue > 1200 && mValue <= 1500) ? Color.rgb(177, 61, 228)
                : mValue > 1500 ? Color.rgb(184, 23, 23) : Color.rgb(57, 255, 229);
    }

    /**
     * Returns two colours for each PM2.5 band. A new array is built on every call, so a caller can
     * change the result without affecting later calls. For example, 120 falls in 116–150 and
     * returns the orange-to-red pair.
     */
    public static int[] getPm25StateColors(int mValue) {
        int[] colors = new int[]{Color.rgb(33, 127, 255), Color.rgb(57, 255, 229)};
        if (mValue <= 35) {
            colors = new int[]{Color.rgb(33, 127, 255), Color.rgb(57, 255, 229)};
        } else if (mValue > 35 && mValue <= 75) {
            colors = new int[]{Color.rgb(191, 224, 55), Color.rgb(255, 150, 56)};
        } else if (mValue > 75 && mValue <= 115) {
            colors = new int[]{Color.rgb(255, 177, 66), Color.rgb(255, 108, 56)};
        } else if (mValue > 115 && mValue <= 150) {
            colors = new int[]{Color.rgb(255, 137, 51), Color.rgb(255, 33, 17)};
        } else if (mValue > 150 && mValue <= 250) {
            colors = new int[]{Color.rgb(255, 51, 51), Color.rgb(124, 27, 255)};
        } else if (mValue > 250) {
            colors = new int[]{Color.rgb(207, 28, 96), Color.rgb(104, 7, 0)};
        }
        return colors;
    }

    /**
     * Uses the same six colour pairs as getPm25StateColors, chosen by CO2 bands instead. For
     * example, 1100 falls in 1001–1200 and returns the fourth pair, rgb(255, 137, 51) then
     * rgb(255, 33, 17).
     */
    public static int[] getCo2StateColors(int mValue) {
        int[] colors = new int[]{Color.rgb(33, 127, 255), Color.rgb(57, 255, 229)};
        if (mValue <= 600) {
            colors = new int[]{Color.rgb(33, 127, 255), Color.rgb(57, 255, 229)};
        } else if (mValue > 600 && mValue <= 800) {
            colors = new int[]{Color.rgb(191, 224, 55), Color.rgb(255, 150, 56)};
        } else if (mValue > 800 && mValue <= 1000) {
            colors = new int[]{Color.rgb(255, 177, 66), Color.rgb(255, 108, 56)};
        } else if (mValue > 1000 && mValue <= 1200) {
            colors = new int[]{Color.rgb(255, 137, 51), Color.rgb(255, 33, 17)};
        } else if (mValue > 1200 && mValue <= 1500) {
            colors = new int[]{Color.rgb(255, 51, 51), Color.rgb(124, 27, 255)};
        } else if (mValue > 1500) {
            colors = new int[]{Color.rgb(207, 28, 96), Color.rgb(104, 7, 0)};
        }
        return colors;
    }

    /**
     * VOC has three bands: ≤20, 21–40 and >40. For example, 30 returns the second label.
     */
    public static String getVocSolution(int mValue) {
        return mValue <= 20 ? "正常" : (mValue > 20 && mValue <= 40) ? "超标"
                : mValue > 40 ? "严重" : "--";
    }

    /**
     * Uses the VOC bands of getVocSolution. The first band reuses the cyan used for the first
     * indoor PM2.5 and CO2 bands.
     */
    public static int getVocStateColor(int mValue) {
        return mValue <= 20 ? Color.rgb(57, 255, 229) : (mValue > 20 && mValue <= 40) ? Color.rgb
                (255, 77, 77)
                : mValue > 40 ? Color.rgb(184, 23, 23) : Color.rgb(57, 255, 229);
    }

    /**
     * Within each VOC pair the darker or redder colour comes first, the reverse of the PM2.5
     * pairs. For example, 50 returns rgb(104, 7, 0) before rgb(207, 28, 96).
     */
    public static int[] getVocStateColors(int mValue) {
        int[] colors = new int[]{Color.rgb(93, 255, 207), Color.rgb(48, 175, 255)};
        if (mValue <= 20) {
            colors = new int[]{Color.rgb(93, 255, 207), Color.rgb(48, 175, 255)};
        } else if (mValue > 20 && mValue <= 40) {
            colors = new int[]{Color.rgb(255, 33, 17), Color.rgb(255, 137, 51)};
        } else if (mValue > 40) {
            colors = new int[]{Color.rgb(104, 7, 0), Color.rgb(207, 28, 96)};
        }
        return colors;
    }

    /**
     * Humidity bands are ≤40, 41–60 and >60. Only the middle band has the comfortable colour; the
     * lower and upper bands get warning colours.
     */
    public static String getHumSolution(int mValue) {
        return mValue <= 40 ? "干燥" : (mValue > 40 && mValue <= 60) ? "舒适"
                : mValue > 60 ? "潮湿" : "--";
    }

    /**
     * The first humidity band (40 or below) gets amber, the middle band cyan and the upper band
     * red.
     */
    public static int getHumStateColor(int mValue) {
        return mValue <= 40 ? Color.rgb(255, 194, 46) : (mValue > 40 && mValue <= 60) ? Color.rgb
                (57, 255, 229)
                : mValue > 60 ? Color.rgb(255, 77, 77) : Color.rgb(57, 255, 229);
    }

    /**
     * The initial default equals the middle band's pair, but every int matches one of the three
     * branches. For example, 35 returns the orange-to-yellow pair.
     */
    public static int[] getHumStateColors(int mValue) {
        int[] colors = new int[]{Color.rgb(93, 255, 207), Color.rgb(48, 175, 255)};
        if (mValue <= 40) {
            colors = new int[]{Color.rgb(255, 150, 56), Color.rgb(255, 249, 84)};
        } else if (mValue > 40 && mValue <= 60) {
            colors = new int[]{Color.rgb(93, 255, 207), Color.rgb(48, 175, 255)};
        } else if (mValue > 60) {
            colors = new int[]{Color.rgb(255, 33, 17), Color.rgb(255, 137, 51)};
        }
        return colors;
    }

    /**
     * Temperature bands are ≤0, 1–15, 16–22, 23–28, 29–37 and >37. For example, 25 falls in 23–28
     * and returns the comfortable label.
     */
    public static String getTempSolution(int mValue) {
        return mValue <= 0 ? "寒冷" : (mValue > 0 && mValue <= 15) ? "偏冷"
                : (mValue > 15 && mValue <= 22) ? "天凉"
                : (mValue > 22 && mValue <= 28) ? "舒适"
                : (mValue > 28 && mValue <= 37) ? "炎热"
                : mValue > 37 ? "高温" : "--";
    }

    public static int getTempStateColor(int mValue) {
        // Uses the same six temperature bands as getTempSolution. Only the 23–28 band uses the
        // cyan seen elsewhere for normal readings.
        return mValue <= 0 ? Color.rgb(95, 125, 193) : (mValue > 0 && mValue <= 15) ? Color.rgb
                (42, 216, 194)
                : (mValue > 15 && mValue <= 22) ? Color.rgb(30, 204, 55)
                : (mValue > 22 && mValue <= 28) ? Color.rgb(57, 255, 229)
                : (mValue > 28 && mValue <= 37) ? Color.rgb(255, 194, 46)
                : mValue > 37 ? Color.rgb(255, 149, 46) : Color.rgb(95, 125, 193);
    }

    /**
     * Each array holds three entries: two opaque colours, then the second colour with alpha 0. For
     * example, 10 gives rgb(33, 190, 255), rgb(57, 255, 220), then that same cyan fully
     * transparent.
     */
    public static int[] getTempStateColors(int mValue) {
        int[] colors = new int[]{Color.rgb(129, 148, 205), Color.rgb(87, 139, 211), Color
                .argb(0, 87, 139, 211)};
        if (mValue <= 0) {
            colors = new int[]{Color.rgb(129, 148, 205), Color.rgb(87, 139, 211), Color.argb(0, 87,
                    139, 211)};
        } else if (mValue > 0 && mValue <= 15) {
            colors = new int[]{Color.rgb(33, 190, 255), Color.rgb(57, 255, 220), Color.argb(0, 57,
                    255, 220)};
        } else if (mValue > 15 && mValue <= 22) {
            colors = new int[]{Color.rgb(33, 255, 75), Color.rgb(57, 255, 220), Color.argb(0, 57,
                    255, 220)};
        } else if (mValue > 22 && mValue <= 28) {
            colors = new int[]{Color.rgb(44, 255, 227), Color.rgb(113, 173, 255), Color.argb(0,
                    113,
                    173, 255)};
        } else if (mValue > 28 && mValue <= 37) {
            colors = new int[]{Color.rgb(255, 150, 56), Color.rgb(255, 249, 84), Color.argb(0,
                    255, 249,
                    84)};
        } else if (mValue > 37) {
            colors = new int[]{Color.rgb(255, 108, 56), Color.rgb(255, 177, 66), Color.argb(0,
                    255, 177,
                    66)};
        }
        return colors;
    }

    /**
     * Chooses between one fixed blue-to-teal pair and one fixed red-to-orange pair; there are no
     * bands.
     */
    public static int[] getAirStateColors(boolean isNormal) {

        return isNormal ? new int[]{Color.rgb(21, 148, 255), Color.rgb(37, 227, 194)} : new int[]{
                Color.rgb(255, 64, 26), Color.rgb(255, 187, 51)};
    }

    public static int getAirStateColor(boolean isNormal) {

        // Returns the single-colour counterpart of getAirStateColors: blue when the status is
        // normal, red-orange otherwise.
        return isNormal ? Color.rgb(56, 171, 255) : Color.rgb(255, 76, 41);
    }

    public static String getAirStateSolute(boolean isNormal) {

        // Returns the label for the normal or the abnormal state.
        return isNormal ? "正常" : "异常";
    }
}
