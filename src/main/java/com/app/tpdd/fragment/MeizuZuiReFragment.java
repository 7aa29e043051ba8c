package com.app.tpdd.fragment;

/**
 * The hottest pictures of one Meizu category: the newest page's grid in the other order.
 */
public class MeizuZuiReFragment extends MeizuZuiXinFragment {

    public static MeizuZuiReFragment newInstance(String id) {
        return withId(new MeizuZuiReFragment(), id);
    }

    @Override
    String order() {
        return "hot";
    }
}
