/*
 * Holds a parsed page whose value.data lists entries carrying one picture address each; the field
 * names are spelled like the JSON keys, big_pap_address included, so they match when parsed by
 * name.
 */
package com.app.tpdd.modle;

import java.util.List;

/**
 * The pictures of a Meizu "more" path: {"value":{"data":[{"big_pap_address":...}]}}.
 */
public class MeizuMoreModel {
    private ValueBean value;

    public ValueBean getValue() {
        return value;
    }

    public static class ValueBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String big_pap_address;

            public String getBig_pap_address() {
                return big_pap_address;
            }
        }
    }
}
