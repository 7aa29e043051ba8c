/*
 * Holds a nested response as plain mutable objects with no logic. A top-level object keeps status
 * fields and one ResponseDTO, which keeps counts, text and a list of MusicInfoDTO entries, each of
 * which may point to an ImageDTO. Data moves only through setters and getters. Each setter stores
 * its argument as given and each getter returns it unchanged, so calls need no particular order.
 * Unset fields read as null for references and 0 for ints, and no setter validates or converts its
 * input.
 */
package com.app.tpdd.rings;

import java.util.List;

/**
 * The class has no constructor of its own, so the implicit no-argument one creates an instance
 * with every field empty; values then arrive one setter at a time. It declares no equals or
 * hashCode, so two instances holding the same values still compare unequal.
 */
public class HomeRingModel {

    /**
     * Declared as Object, so any value or null fits here, and a reader must check its runtime type
     * before casting.
     */
    private Object nextPage;
    /**
     * An int that defaults to 0, so a value that was never set cannot be told apart from an
     * explicit 0.
     */
    private int resCounter;
    private String resMsg;
    private String resCode;
    /**
     * Null until setResponse is called. Code that reads the getResponse result must handle null
     * before it reaches the nested fields.
     */
    private ResponseDTO response;

    public Object getNextPage() {
        return nextPage;
    }

    /**
     * Stores the reference without copying or checking it. For example, passing null clears the
     * field.
     */
    public void setNextPage(Object nextPage) {
        this.nextPage = nextPage;
    }

    public int getResCounter() {
        return resCounter;
    }

    public void setResCounter(int resCounter) {
        this.resCounter = resCounter;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public ResponseDTO getResponse() {
        return response;
    }

    public void setResponse(ResponseDTO response) {
        this.response = response;
    }

    /**
     * Static nested, so it keeps no link to an enclosing HomeRingModel instance and can be created
     * and filled on its own, then attached through setResponse.
     */
    public static class ResponseDTO {

        private String image;
        /**
         * This count and the other int counts are plain ints with no range check in their setters.
         * Negative values are stored as given, and counts above Integer.MAX_VALUE cannot be held.
         */
        private int play_times;
        private int share_times;
        /**
         * Typed as int rather than boolean, so any integer is accepted; the class itself gives no
         * meaning to particular values.
         */
        private int is_favorite;
        private String name;
        private String intro;
        private int collect_times;
        /**
         * Null until set. An empty list and a missing list are different states that callers must
         * both handle before iterating.
         */
        private List<MusicInfoDTO> musicInfo;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getPlay_times() {
            return play_times;
        }

        public void setPlay_times(int play_times) {
            this.play_times = play_times;
        }

        /**
         * Returns the stored list itself, so adding to or removing from the result changes what
         * this object holds.
         */
        public List<MusicInfoDTO> getMusicInfo() {
            return musicInfo;
        }

        /**
         * Keeps the caller's list by reference. Later changes the caller makes to that list show
         * up through getMusicInfo.
         */
        public void setMusicInfo(List<MusicInfoDTO> musicInfo) {
            this.musicInfo = musicInfo;
        }

        public int getShare_times() {
            return share_times;
        }

        public void setShare_times(int share_times) {
            this.share_times = share_times;
        }

        public int getIs_favorite() {
            return is_favorite;
        }

        public void setIs_favorite(int is_favorite) {
            this.is_favorite = is_favorite;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getCollect_times() {
            return collect_times;
        }

        public void setCollect_times(int collect_times) {
            this.collect_times = collect_times;
        }

        /**
         * Static nested, so instances are independent of any ResponseDTO and only become part of
         * one when placed in its musicInfo list. It holds strings, ints and three nested object
         * references, all independent of one another, and none is derived from another.
         */
        public static class MusicInfoDTO {

            private DiyDTO diy;
            private String hash;
            private String remarks;
            private int gotoEnable;
            private String crbtValidity;
            /**
             * Stored as a bare int with no unit attached; the class performs no time arithmetic
             * with it.
             */
            private int url_valid_duration;
            private String tracker_url;
            private String singerName;
            /**
             * Points to an OriginSongDTO, which declares no fields, so an instance carries nothing
             * beyond whether it is null.
             */
            private OriginSongDTO origin_song;
            private int settingtimes;
            private String ringName;
            private String gotoName;
            /**
             * An int, so fractional amounts cannot be represented here.
             */
            private int price;
            private String ringId;
            private int subtype;
            private int playtimes;
            private String url;
            private String gotourl;
            private String gotoRemarks;
            /**
             * Held only as a raw int. The class defines no constants for it and no branch reads
             * it.
             */
            private int flag;
            private int ring_mode;
            private String ringDesc;
            private int is_np;
            /**
             * Not the same type as ResponseDTO.image, which is a String; this one is a structured
             * ImageDTO that may be null.
             */
            private ImageDTO image;
            private int hotOrNew;
            private String ext;
            /**
             * Kept as a String, not a number, so any arithmetic or comparison needs parsing by the
             * caller, and text that is not numeric is stored as given.
             */
            private String duration;
            private int tone_quality;
            /**
             * Read and written only through getType and setType, with no check of its value.
             */
            private int type;

            public DiyDTO getDiy() {
                return diy;
            }

            public void setDiy(DiyDTO diy) {
                this.diy = diy;
            }

            public String getHash() {
                return hash;
            }

            public void setHash(String hash) {
                this.hash = hash;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }

            public int getGotoEnable() {
                return gotoEnable;
            }

            public void setGotoEnable(int gotoEnable) {
                this.gotoEnable = gotoEnable;
            }

            public String getCrbtValidity() {
                return crbtValidity;
            }

            public void setCrbtValidity(String crbtValidity) {
                this.crbtValidity = crbtValidity;
            }

            public int getUrl_valid_duration() {
                return url_valid_duration;
            }

            public void setUrl_valid_duration(int url_valid_duration) {
                this.url_valid_duration = url_valid_duration;
            }

            public String getTracker_url() {
                return tracker_url;
            }

            public void setTracker_url(String tracker_url) {
                this.tracker_url = tracker_url;
            }

            public String getSingerName() {
                return singerName;
            }

            public void setSingerName(String singerName) {
                this.singerName = singerName;
            }

            public OriginSongDTO getOrigin_song() {
                return origin_song;
            }

            public void setOrigin_song(OriginSongDTO origin_song) {
                this.origin_song = origin_song;
            }

            public int getSettingtimes() {
                return settingtimes;
            }

            public void setSettingtimes(int settingtimes) {
                this.settingtimes = settingtimes;
            }

            public String getRingName() {
                return ringName;
            }

            public void setRingName(String ringName) {
                this.ringName = ringName;
            }

            public String getGotoName() {
                return gotoName;
            }

            public void setGotoName(String gotoName) {
                this.gotoName = gotoName;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getRingId() {
                return ringId;
            }

            public void setRingId(String ringId) {
                this.ringId = ringId;
            }

            public int getSubtype() {
                return subtype;
            }

            public void setSubtype(int subtype) {
                this.subtype = subtype;
            }

            public int getPlaytimes() {
                return playtimes;
            }

            public void setPlaytimes(int playtimes) {
                this.playtimes = playtimes;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getGotourl() {
                return gotourl;
            }

            public void setGotourl(String gotourl) {
                this.gotourl = gotourl;
            }

            public String getGotoRemarks() {
                return gotoRemarks;
            }

            public void setGotoRemarks(String gotoRemarks) {
                this.gotoRemarks = gotoRemarks;
            }

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public int getRing_mode() {
                return ring_mode;
            }

            public void setRing_mode(int ring_mode) {
                this.ring_mode = ring_mode;
            }

            public String getRingDesc() {
                return ringDesc;
            }

            public void setRingDesc(String ringDesc) {
                this.ringDesc = ringDesc;
            }

            public int getIs_np() {
                return is_np;
            }

            public void setIs_np(int is_np) {
                this.is_np = is_np;
            }

            public ImageDTO getImage() {
                return image;
            }

            public void setImage(ImageDTO image) {
                this.image = image;
            }

            public int getHotOrNew() {
                return hotOrNew;
            }

            public void setHotOrNew(int hotOrNew) {
                this.hotOrNew = hotOrNew;
            }

            public String getExt() {
                return ext;
            }

            public void setExt(String ext) {
                this.ext = ext;
            }

            public String getDuration() {
                return duration;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }

            public int getTone_quality() {
                return tone_quality;
            }

            public void setTone_quality(int tone_quality) {
                this.tone_quality = tone_quality;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public static class DiyDTO {
            }

            public static class OriginSongDTO {
            }

            /**
             * Holds image fields for one MusicInfoDTO: four String fields and two Object fields,
             * each set independently.
             */
            public static class ImageDTO {

                /**
                 * Declared as Object like big below, so these two can hold a value of any type,
                 * while id, head, name and hd must be Strings.
                 */
                private Object small;
                private String id;
                private String head;
                private String name;
                private String hd;
                /**
                 * Any non-null value stored here has to be checked with instanceof before a cast,
                 * or a wrong type will throw ClassCastException at the cast.
                 */
                private Object big;

                public Object getSmall() {
                    return small;
                }

                public void setSmall(Object small) {
                    this.small = small;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getHead() {
                    return head;
                }

                public void setHead(String head) {
                    this.head = head;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getHd() {
                    return hd;
                }

                public void setHd(String hd) {
                    this.hd = hd;
                }

                public Object getBig() {
                    return big;
                }

                /**
                 * Like every setter in this file, it assigns the field directly with no
                 * synchronization. Instances shared between threads need outside coordination for
                 * one thread's writes to be seen reliably by another.
                 */
                public void setBig(Object big) {
                    this.big = big;
                }
            }
        }
    }
}
