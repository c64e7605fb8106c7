/*
 * Keeps the game's text labels in static arrays that all code shares, along with a single Random
 * and shared display references. The static initializer fills the arrays once, when the class
 * loads. Every later construction calls applyLocale, which maps the static language index to a
 * locale tag and assigns new arrays for that tag, so language must hold the wanted index before a
 * GameStrings is built or applyLocale is called directly. nextRandom draws from the one shared
 * Random, so every instance takes numbers from the same sequence.
 */
package PriveVik;

import java.util.Random;

import javax.microedition.lcdui.Display;

/**
 * Holds the shared random source, the shared display references and the label arrays shown on
 * screen. The static block sets English labels, and applyLocale replaces them according to
 * language.
 */
public final class GameStrings {
        /**
         * The field is static, so one Random serves every instance; nextRandom is its only reader
         * in this class.
         */
        private static final Random random = new Random();
        /**
         * gameZone and display are not assigned in this class, and the constructor resets canvas
         * to null.
         */
        public static GameZone gameZone;
        public static Display display;
        public static GameScreen canvas;


        /**
         * Holds the tag chosen by the last applyLocale call and stays null until the first call.
         */
        public static String locale;
        /**
         * applyLocale replaces each array instead of editing it, so a reference copied out before
         * a locale change keeps the earlier labels.
         */
        public static String menuLabels[], optionStrings[], helpLines[], pausedLabels[], gameOverLabels[], highScoreLabels[];
        /**
         * Index into localeSettings in applyLocale. The default 0 gives zh-HK, so unless language
         * is set first, the first construction replaces the English labels.
         */
        public static int language;

        // locale brief description
        // "zh" = Chinese
        // "zh-HK" Traditional Chinese (Hong Kong, Taiwan)
        // "zh-TW" Traditional Chinese (Taiwan)
        // "zh-CN" Simplified Chinese
        // "zh-EN" English

        static {
                int m1[] = {0xff,0xfb,0xff,0x00,0x00,0x66,0xec,0xff,0x00,0xc6,0xcd,0xf4,0x00,0x00,0xff,0xf6};
                int m2[] = {0x00,0xaf,0xf2,0xff,0x00,0x2d,0x00,0xff,0x00,0x9c,0xcd,0x9a,0xff,0x90,0xf7,0x96};
                int m3[] = {0x00,0x5d,0x00,0x00,0xff,0x91,0x8c,0xff,0x00,0x6d,0xcd,0xc1,0xff,0x36,0x99,0x79};
                // These English defaults last only until the first applyLocale call, which
                // reassigns every field array for indices 0 to 2.
                menuLabels = new String[]{
                                "Press Button",
                                "Exit",
                                "Pause",
                                "Menu",
                                "Game",
                                "Cont'"};
                // Seven option entries, the same count in every locale branch.
                optionStrings = new String[]{
                                "Option",
                                "Level",
                                "Sound",
                                "Instruction",
                                "Highest Score",
                                "Start",
                                "Quit"};
                // The English help text has 26 entries: a heading, the goal split over short
                // lines, a blank line, a Control heading, seven pairs of key line and action line,
                // and a closing blank. Each entry starts with a space.
                helpLines = new String[]{
                                " Instruction",
                                " The aim of the ",
                                " game is to find",
                                " and eliminate",
                                " bubble combos by",
                                " matching three ",
                                " neighborhood ",
                                " bubbles of same",
                                " color.",
                                " ",
                                " Control",
                                " -Press button/5:",
                                " confirm",
                                " -Press UP/2:",
                                " throw bubble up",
                                " -Press DOWN/8:",
                                " pick up bubble",
                                " -Press LEFT/4:",
                                " move left",
                                " -Press RIGHT/6:",
                                " move right",
                                " -Press Left Button:",
                                " pause the game",
                                " -Press Right Button:",
                                " back to option page",
                                " "};
                String[] helpScreenTitleLabels={"HELP",
                "Score:"};
                // A title followed by two field labels; gameOverLabels has the same shape.
                pausedLabels = new String[]{
                                "Game Paused",
                                "Score",
                                "Level"};
                gameOverLabels = new String[]{
                                "Game Over!",
                                "Score",
                                "Level"};
                // The title sits at index 0 and ranks 1 to 5 at indices 1 to 5, so rank n is
                // highScoreLabels[n].
                highScoreLabels = new String[]{
                                "Highest Score",
                                "1st",
                                "2nd",
                                "3rd",
                                "4th",
                                "5th"};
                String[] levelClearedLabels = {
                                "Level Cleared",
                                "Cont'",
                                "Menu"};
        }
        
        /**
         * Building an instance applies the locale selected by language and clears the shared
         * canvas reference.
         */
        public GameStrings() {
                // Runs after the static initializer, so a construction with language still 0
                // switches the labels from the English set to the zh-HK set.
                applyLocale();
                canvas = null;
        }

        /**
         * Returns a value from 0 to range - 1. The shift pair works like masking with 0x7fffffff:
         * a nextInt of -1 becomes 2147483647, and with range 5 the result is 2. A range of 0
         * throws ArithmeticException, and a negative range still gives 0 to its absolute value
         * minus 1, because Java's remainder takes the sign of the dividend.
         */
        public final int nextRandom(int range) {
                // clear the sign bit so the result is never negative
                return (random.nextInt() << 1 >>> 1) % range;
        }

        /**
         * language 0, 1 and 2 select zh-HK, zh-EN and zh-CN; any other index throws
         * ArrayIndexOutOfBoundsException. Every branch replaces the same shared arrays. Each array
         * keeps the length of its English counterpart (6, 7, 3, 3 and 6 entries), so lookups by
         * position stay in range in any locale.
         */
        public final static void applyLocale() {
                // The entries are constants, so locale is never null here for indices 0 to 2.
                String localeSettings[] = {"zh-HK", "zh-EN", "zh-CN",};
                locale = localeSettings[language];
                // This test also accepts zh-TW and zh, which localeSettings never yields; trim
                // removes surrounding spaces before each comparison.
                if ((locale != null) && (locale.trim().equals("zh-HK") || locale.trim().equals("zh-TW") || locale.trim().equals("zh"))) {
                        // zh-HK set, written as Unicode escapes; menuLabels keeps six entries, the
                        // same count as the English array.
                        menuLabels = new String[]{
                                        "\u8acb\u6309\u9375",
                                        "\u9000\u51fa",
                                        "\u66ab\u505c",
                                        "\u4e3b\u83dc\u55ae",
                                        "\u904a\u6232",
                                        "\u7e7c\u7e8c"};
                        optionStrings = new String[]{
                                        "\u904a\u6232\u9078\u9805",
                                        "\u7d1a\u6578",
                                        "\u97f3\u6548",
                                        "\u904a\u6232\u6307\u793a",
                                        "\u6700\u9ad8\u5f97\u5206",
                                        "\u958b\u59cb",
                                        "\u96e2\u958b"};
                        // This help text has 21 entries instead of the English 26, so code that
                        // reads helpLines has to take its length from the array instead of
                        // assuming one count.
                        helpLines = new String[]{
                                        " \u904a\u6232\u6307\u793a",
                                        " \u6b64\u904a\u6232\u7684\u76ee\u7684\u662f",
                                        " \u627e\u51fa\u4e26\u7d44\u6210\u4e09\u500b",
                                        " \u76f8\u540c\u7a2e\u985e\u7684\u6ce1\u6ce1",
                                        " ",
                                        " \u63a7\u5236",
                                        " -\u6309'5'/\u6309\u904a\u6232\u68d2:",
                                        " \u78ba\u5b9a",
                                        " -\u6309'8'/\u904a\u6232\u68d2\u4e0b:",
                                        " \u62fe\u8d77\u6ce1\u6ce1",
                                        " -\u6309'2'/\u904a\u6232\u68d2\u4e0a:",
                                        " \u5c04\u51fa\u6ce1\u6ce1",
                                        " -\u6309'4'/\u904a\u6232\u68d2\u5de6:",
                                        " \u5f80\u5de6\u79fb",
                                        " -\u6309'6'/\u904a\u6232\u68d2\u53f3:",
                                        " \u5f80\u53f3\u79fb",
                                        " -\u6309\u5de6\u908a\u529f\u80fd\u9375:",
                                        " \u66ab\u505c\u904a\u6232",
                                        " -\u6309\u53f3\u908a\u529f\u80fd\u9375:",
                                        " \u8fd4\u56de\u904a\u6232\u4e3b\u9078\u55ae",
                                        " "};
                        String helpScreenTitleLabels[]={"\u5e6b\u52a9",
                        "\u5f97\u5206:"};
                        pausedLabels = new String[]{
                                        "\u904a\u6232\u66ab\u505c",
                                        "\u5f97\u5206",
                                        "\u7d1a\u6578"};
                        gameOverLabels = new String[]{
                                        "\u904a\u6232\u5b8c\u7d50!",
                                        "\u5f97\u5206",
                                        "\u7d1a\u6578"};
                        highScoreLabels = new String[]{
                                        "\u6700\u9ad8\u5f97\u5206",
                                        "\u7b2c\u4e00\u4f4d",
                                        "\u7b2c\u4e8c\u4f4d",
                                        "\u7b2c\u4e09\u4f4d",
                                        "\u7b2c\u56db\u4f4d",
                                        "\u7b2c\u4e94\u4f4d"};
                        String[] levelClearedLabels = {
                                        "\u60a8\u904e\u95dc\u4e86!",
                                        "\u7e7c\u7e8c",
                                        "\u76ee\u9304"};
                        // Returns at once; none of the later tag tests could match this tag.
                        return;
                   } 
                // zh-CN set, with the same array lengths as the zh-HK branch, helpLines included.
                if ((locale != null) && (locale.trim().equals("zh-CN"))) {
                        menuLabels = new String[]{
                                        "\u8bf7\u6309\u952e",
                                        "\u9000\u51fa",
                                        "\u6682\u505c",
                                        "\u4e3b\u83dc\u5355",
                                        "\u6e38\u620f",
                                        "\u7ee7\u7eed"};
                        optionStrings = new String[]{
                                        "\u6e38\u620f\u9009\u9879",
                                        "\u7ea7\u6570",
                                        "\u97f3\u6548",
                                        "\u6e38\u620f\u6307\u793a",
                                        "\u6700\u9ad8\u5f97\u5206",
                                        "\u5f00\u59cb",
                                        "\u79bb\u5f00"};
                        // Also 21 entries, one pair of key line and action line fewer than the
                        // English text.
                        helpLines = new String[]{
                                        " \u6e38\u620f\u6307\u793a",
                                        " \u6b64\u6e38\u620f\u7684\u76ee\u7684\u662f",
                                        " \u627e\u51fa\u5e76\u7ec4\u6210\u4e09\u4e2a",
                                        " \u76f8\u540c\u79cd\u7c7b\u7684\u6ce1\u6ce1",
                                        " ",
                                        " \u63a7\u5236",
                                        " -\u6309'5'/\u6309\u6e38\u620f\u68d2:",
                                        " \u786e\u5b9a",
                                        " -\u6309'8'/\u6e38\u620f\u68d2\u4e0b:",
                                        " \u62fe\u8d77\u6ce1\u6ce1",
                                        " -\u6309'2'/\u6e38\u620f\u68d2\u4e0a:",
                                        " \u5c04\u51fa\u6ce1\u6ce1",
                                        " -\u6309'4'/\u6e38\u620f\u68d2\u5de6:",
                                        " \u5f80\u5de6\u79fb",
                                        " -\u6309'6'/\u6e38\u620f\u68d2\u53f3:",
                                        " \u5f80\u53f3\u79fb",
                                        " -\u6309\u5de6\u8fb9\u529f\u80fd\u952e:",
                                        " \u6682\u505c\u6e38\u620f",
                                        " -\u6309\u53f3\u8fb9\u529f\u80fd\u952e:",
                                        " \u8fd4\u56de\u6e38\u620f\u4e3b\u9009\u5355",
                                        " "};
                        String[] helpScreenTitleLabels1={"\u5e2e\u52a9",
                        "\u5f97\u5206:"};
                        pausedLabels = new String[]{
                                        "\u6e38\u620f\u6682\u505c",
                                        "\u5f97\u5206",
                                        "\u7ea7\u6570"};
                        gameOverLabels = new String[]{
                                        "\u6e38\u620f\u5b8c\u7ed3!",
                                        "\u5f97\u5206",
                                        "\u7ea7\u6570"};
                        highScoreLabels = new String[]{
                                        "\u6700\u9ad8\u5f97\u5206",
                                        "\u7b2c\u4e00\u4f4d",
                                        "\u7b2c\u4e8c\u4f4d",
                                        "\u7b2c\u4e09\u4f4d",
                                        "\u7b2c\u56db\u4f4d",
                                        "\u7b2c\u4e94\u4f4d"};
                        String[] levelClearedLabels = {
                                        "\u60a8\u8fc7\u5173\u4e86!",
                                        "\u7ee7\u7eed",
                                        "\u76ee\u5f55"};
                        // Returns at once, leaving only the zh-EN test unreached.
                        return;
                }
                // zh-EN rebuilds the English arrays that the static block made. Without this
                // branch, going back to language 1 after a Chinese locale would keep the Chinese
                // labels, because the static block runs only once.
                if ((locale != null) && (locale.trim().equals("zh-EN"))) {
                        menuLabels = new String[]{
                                        "Press Button",
                                        "Exit",
                                        "Pause",
                                        "Menu",
                                        "Game",
                                        "Cont'"};
                        optionStrings = new String[]{
                                        "Option",
                                        "Level",
                                        "Sound",
                                        "Instruction",
                                        "Highest Score",
                                        "Start",
                                        "Quit"};
                        // The same 26 English entries the static block sets, so English help reads
                        // the same before and after a locale switch.
                        helpLines = new String[]{
                                        " Instruction",
                                        " The aim of the ",
                                        " game is to find",
                                        " and eliminate",
                                        " bubble combos by",
                                        " matching three ",
                                        " neighborhood ",
                                        " bubbles of same",
                                        " color.",
                                        " ",
                                        " Control",
                                        " -Press button/5:",
                                        " confirm",
                                        " -Press UP/2:",
                                        " throw bubble up",
                                        " -Press DOWN/8:",
                                        " pick up bubble",
                                        " -Press LEFT/4:",
                                        " move left",
                                        " -Press RIGHT/6:",
                                        " move right",
                                        " -Press Left Button:",
                                        " pause the game",
                                        " -Press Right Button:",
                                        " back to option page",
                                        " "};
                                String[] helpScreenTitleLabels={"HELP",
                                "Score:"};
                        pausedLabels = new String[]{
                                        "Game Paused",
                                        "Score",
                                        "Level"};
                        gameOverLabels = new String[]{
                                        "Game Over!",
                                        "Score",
                                        "Level"};
                        highScoreLabels = new String[]{
                                        "Highest Score",
                                        "1st",
                                        "2nd",
                                        "3rd",
                                        "4th",
                                        "5th"};
                        String[] levelClearedLabels = {
                                        "Level Cleared",
                                        "Cont'",
                                        "Menu"};

                }
                 }
}
