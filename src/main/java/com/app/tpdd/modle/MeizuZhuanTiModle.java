package com.app.tpdd.modle;

import java.util.List;

/**
 * A page of Meizu specials (special/layout, and the bundled mzzt.json):
 * {"value":{"blocks":[{"data":[{"id":..., "name":..., "image":...}]}]}}.
 */
public class MeizuZhuanTiModle {
    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {
        private List<BlocksBean> blocks;

        public List<BlocksBean> getBlocks() {
            return blocks;
        }

        public static class BlocksBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                /** The special's id, which its detail screen asks for. */
                private int id;
                private String name;
                /** The cover picture. */
                private String image;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getImage() {
                    return image;
                }
            }
        }
    }
}
