// Stand-in server (see StandInServer): the data its answers are computed from.
package com.app.tpdd.standin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Catalogue {

    /** Picture categories; their index is the category number. */
    public static final String[] CATEGORIES = {"美女", "风景", "动漫", "明星", "萌宠", "汽车", "情侣", "古风",
            "文字", "简约", "小清新", "游戏", "影视", "体育", "美食", "节日"};
    public static final int PER_CATEGORY = 120;

    public static class Picture {
        public final String id;
        public final String name;
        public final int category;
        /** Newest first: a higher number was added later. */
        public final int added;
        /** Hottest first: a higher number has more views. */
        public final int hot;

        Picture(int category, int number) {
            this.id = "p" + (category * PER_CATEGORY + number);
            this.name = CATEGORIES[category] + "壁纸" + number;
            this.category = category;
            this.added = number;
            this.hot = (number * 37) % PER_CATEGORY;
        }

        public String categoryName() {
            return CATEGORIES[category];
        }
    }

    public final List<Picture> pictures = new ArrayList<>();

    /** Short mood quotes (心情语录) by their writers, one picture each. */
    public static class Article {
        static final String[] WRITERS = {"晴天", "小鹿", "南风", "半夏", "阿木"};
        static final String[] QUOTES = {"把日子过成喜欢的样子，慢一点也没关系。", "今天的云很好看，拍下来送给你。",
                "认真生活的人，运气都不会太差。", "风吹过的地方，都有花开。", "早点睡，明天又是新的一天。",
                "给自己一点时间，所有的答案都会慢慢出现。", "喜欢的东西就去追，哪怕走得慢一点。"};
        public final String id;
        public final int writer;
        public final String nickname;
        public final String content;
        public final String createTime;

        Article(int number) {
            this.id = "a" + number;
            this.writer = number % WRITERS.length;
            this.nickname = WRITERS[writer];
            this.content = QUOTES[number % QUOTES.length];
            this.createTime = String.format("2024-05-%02d %02d:%02d", 1 + number % 28, 8 + number % 12, number * 7 % 60);
        }
    }

    public final List<Article> articles = new ArrayList<>();

    Catalogue() {
        for (int c = 0; c < CATEGORIES.length; c++) {
            for (int n = 1; n <= PER_CATEGORY; n++) {
                pictures.add(new Picture(c, n));
            }
        }
        for (int n = 1; n <= 20; n++) {
            articles.add(new Article(n));
        }
        for (int n = 40; n >= 1; n--) {
            albums.add(new Album(this, n));
        }
    }

    /** Pictures whose name or category holds the keyword, newest first. */
    public List<Picture> search(String keyword) {
        return select(p -> p.name.contains(keyword) || p.categoryName().contains(keyword), false);
    }

    /** One category's pictures, newest or hottest first. */
    public List<Picture> category(int category, boolean hottest) {
        return select(p -> p.category == category, hottest);
    }

    public static int categoryOf(String name) {
        for (int c = 0; c < CATEGORIES.length; c++) {
            if (CATEGORIES[c].equals(name)) return c;
        }
        return -1;
    }

    private List<Picture> select(Predicate<Picture> filter, boolean hottest) {
        Comparator<Picture> order = hottest ? Comparator.comparingInt(p -> -p.hot) : Comparator.comparingInt(p -> -p.added);
        return pictures.stream().filter(filter).sorted(order.thenComparing(p -> p.id)).collect(Collectors.toList());
    }

    /** Albums (the Meizu specials, the gallery's albums), numbered 0 to ALBUMS - 1. */
    public static final int ALBUMS = 180;

    public static String albumName(int n) {
        return CATEGORIES[n % CATEGORIES.length] + "专题" + n;
    }

    /** Album n: 12 pictures of category n % 16. */
    public List<Picture> album(int n) {
        return page(category(n % CATEGORIES.length, false), n / CATEGORIES.length * 9, 12);
    }

    /** Ring categories: the ids the ring screens ask for (categories, tags, ranking boards). */
    public static final String[][] RING_CATEGORIES = {{"920", "最热"}, {"924", "最新"}, {"936", "来电"},
            {"932", "短信"}, {"928", "闹铃"}, {"870", "充电"}, {"672", "全曲专区"}, {"688", "新春祝福"},
            {"561", "网络流行"}, {"339", "DJ热碟"}, {"68", "情歌"}, {"2003", "欧美热歌"}, {"695", "轻音乐"},
            {"585", "可爱萌音"}, {"2025", "魔性鬼畜"}, {"683", "影视综艺"}, {"77", "动漫游戏"},
            {"1001", "热歌榜"}, {"1002", "新歌榜"}, {"1003", "飙升榜"}, {"1004", "原创榜"}};
    /** "" is a ring without a singer. */
    public static final String[] SINGERS = {"", "林小雨", "陈星", "王一鸣", "赵晓"};
    public static final int RINGS_PER_CATEGORY = 25;

    public static class Ring {
        public final String id;
        public final String name;
        public final String singer;
        public final String category;
        public final int seconds;
        public final String desc;
        /** Hottest first: a higher number is played more. */
        public final int hot;

        Ring(int category, int number) {
            this.id = "r" + (category * RINGS_PER_CATEGORY + number);
            this.name = RING_CATEGORIES[category][1] + "铃声" + number;
            this.singer = SINGERS[number % SINGERS.length];
            this.category = RING_CATEGORIES[category][0];
            this.seconds = 10 + number;
            this.desc = number % 3 == 0 ? "热门" : "";
            this.hot = (number * 37 + category) % 100;
        }
    }

    public final List<Ring> rings = new ArrayList<>();

    {
        for (int c = 0; c < RING_CATEGORIES.length; c++) {
            for (int n = 1; n <= RINGS_PER_CATEGORY; n++) {
                rings.add(new Ring(c, n));
            }
        }
    }

    /** The rings of one category, tag or board id, in their order. */
    public List<Ring> ringCategory(String id) {
        return rings.stream().filter(r -> r.category.equals(id)).collect(Collectors.toList());
    }

    /** Rings whose name or singer holds the keyword, hottest first. */
    public List<Ring> searchRings(String keyword) {
        return rings.stream().filter(r -> r.name.contains(keyword) || r.singer.contains(keyword))
                .sorted(Comparator.comparingInt((Ring r) -> -r.hot).thenComparing(r -> r.id)).collect(Collectors.toList());
    }

    /** Ring-video categories: the ids the category grid passes and the name of each fallback list. */
    public static final String[][] VIDEO_CATEGORIES = {{"22", "nanshen"}, {"20", "nvshen"}, {"24", "mingxing"},
            {"18", "rege"}, {"16", "dongtaibizhi"}, {"14", "xuankutexiao"}, {"12", "xingshitexiao"}, {"10", "qinglv"},
            {"32", "chongdianshipin"}, {"6", "dongwu"}, {"8", "fengjing"}, {"2", "youxi"}, {"4", "dongman"}, {"30", "jieri"}};
    public static final int VIDEOS_PER_CATEGORY = 40;

    public static class Video {
        public final String id;
        public final String hash;
        public final String category;

        Video(int category, int number) {
            this.id = "v" + (category * VIDEOS_PER_CATEGORY + number);
            this.hash = Integer.toHexString(id.hashCode());
            this.category = VIDEO_CATEGORIES[category][0];
        }
    }

    public final List<Video> videos = new ArrayList<>();

    {
        for (int c = 0; c < VIDEO_CATEGORIES.length; c++) {
            for (int n = 1; n <= VIDEOS_PER_CATEGORY; n++) {
                videos.add(new Video(c, n));
            }
        }
    }

    /** The videos of one category id, in their order. */
    public List<Video> videoCategory(String id) {
        return videos.stream().filter(v -> v.category.equals(id)).collect(Collectors.toList());
    }

    /** The video with this hash and id, or null. */
    public Video video(String hash, String id) {
        return videos.stream().filter(v -> v.hash.equals(hash) && v.id.equals(id)).findFirst().orElse(null);
    }

    /** Avatar categories: the ids the avatar tabs ask for, in tab order, with their names. */
    public static final String[][] AVATAR_CATEGORIES = {{"55f7d4f669401b2286e9e496", "有趣"},
            {"55f7d50669401b227e98de4c", "萌宠"}, {"55f7d51469401b227e98de4d", "超级英雄"}, {"55f7d51f69401b227e98de4e", "动漫"},
            {"55f7d54e69401b2286e9e498", "个性非主流"}, {"55f7d61269401b227e98de50", "星座"}, {"55f7d52969401b227e98de4f", "欧美"},
            {"55f7d4c069401b2286e9e492", "情侣"}, {"55f7d4d469401b2286e9e493", "治愈"}, {"55f7d4e569401b2286e9e494", "插画"},
            {"55f7d4ec69401b2286e9e495", "卡通"}, {"55f7d53769401b2286e9e497", "小清新"}, {"55f7e5df69401b22dc65fe03", "唯美文字"},
            {"55f7e6d769401b22e5797a59", "简约"}, {"55f7e7f369401b22dc65fe11", "明星"}, {"55f908c969401b22dc660045", "节日"}};
    public static final int AVATARS_PER_CATEGORY = 90;

    public static class Avatar {
        public final String id;
        public final String category;
        /** Hottest first: a higher number is used more. */
        public final int hot;

        Avatar(int category, int number) {
            this.id = "t" + (category * AVATARS_PER_CATEGORY + number);
            this.category = AVATAR_CATEGORIES[category][0];
            this.hot = (number * 37) % AVATARS_PER_CATEGORY;
        }
    }

    public final List<Avatar> avatars = new ArrayList<>();

    /** Wallpaper albums, newest first: each holds 30 pictures of one category. */
    public static class Album {
        public final String id;
        public final String name;
        public final List<Picture> pictures;

        Album(Catalogue catalogue, int number) {
            int category = (number - 1) % CATEGORIES.length;
            this.id = "al" + number;
            this.name = CATEGORIES[category] + "专题" + number;
            this.pictures = page(catalogue.category(category, false), (number - 1) / CATEGORIES.length * 30, 30);
        }
    }

    public final List<Album> albums = new ArrayList<>();

    /** Meme pictures (斗图), newest first. */
    public final List<String> memes = new ArrayList<>();

    {
        for (int c = 0; c < AVATAR_CATEGORIES.length; c++) {
            for (int n = 1; n <= AVATARS_PER_CATEGORY; n++) {
                avatars.add(new Avatar(c, n));
            }
        }
        for (int n = 60; n >= 1; n--) {
            memes.add("m" + n);
        }
    }

    /** The avatars of one category id, hottest first. */
    public List<Avatar> avatars(String category) {
        return avatars.stream().filter(a -> a.category.equals(category))
                .sorted(Comparator.comparingInt((Avatar a) -> -a.hot).thenComparing(a -> a.id)).collect(Collectors.toList());
    }

    /** The items from start (0-based), at most count of them. */
    public static <T> List<T> page(List<T> list, int start, int count) {
        int from = Math.max(0, Math.min(start, list.size()));
        return list.subList(from, Math.min(list.size(), from + Math.max(0, count)));
    }
}
