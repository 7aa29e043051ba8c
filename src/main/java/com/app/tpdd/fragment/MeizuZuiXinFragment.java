/*
 * Shows one Meizu wallpaper category as a three-column grid, paged 30 at a time. onCreateView
 * inflates the layout once, builds the grid over the shared mdata list and requests the first
 * page. Each pull up from the bottom advances pager by 30 and requests again. Each successful
 * response is appended to mdata before the adapter is told to redraw. The category id comes from
 * the arguments set by withId, and order() picks the sort the request asks for, so a subclass
 * changes only that.
 */
package com.app.tpdd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.activity.PicActivity;
import com.app.tpdd.adapter.MeizuPicAdapter;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.SharedPreUtils;
import com.app.tpdd.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * The newest pictures of one Meizu category in a three-column staggered grid; a pull up from the
 * bottom loads the next 30.
 */
public class MeizuZuiXinFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    /**
     * Kept after the first onCreateView so that a recreated view reuses the same layout, grid and
     * loaded items instead of loading page 0 again.
     */
    private View view;
    private SwipyRefreshLayout srlForum;
    private MeizuPicAdapter myAdapter;
    String url = "http://api-theme.meizu.com/wallpapers/public/category/";
    String url2 = "?os=23&mzos=5.0&screen_size=1080x1920&language=zh-CN&locale=cn&country=&net=wifi&max=30&order=";
    String id;
    /**
     * Offset of the next page's first item; it matches max=30 in url2, so it goes 0, 30, 60 as the
     * user pulls up.
     */
    int pager = 0;
    List<MZPicModle.ValueBean.DataBean> mdata = new ArrayList<>();

    public static MeizuZuiXinFragment newInstance(String id) {
        return withId(new MeizuZuiXinFragment(), id);
    }

    /**
     * Generic so a subclass's factory can put the id into its own instance and get back that same
     * type.
     */
    static <T extends Fragment> T withId(T fragment, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The list order the category is asked for. */
    String order() {
        return "new";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            id = getArguments().getString("id");
            view = inflater.inflate(R.layout.fragment_meizushouye, container, false);
            iniUI();
            iniData(pager);
        }
        return view;
    }

    private void iniData(int pager) {
        MyProgressDialog.dialogShow(getActivity());
        // For id 12 and pager 30 the address ends in category/12?...&max=30&order=new&start=30, or
        // order=hot from the subclass.
        AsyncHttpClientUtil.getInstance().get(url + id + url2 + order() + "&start=" + pager, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                MyProgressDialog.dialogHide();
                try {
                    // The page's items sit under value.data; a parse failure or a missing value
                    // throws and is only logged by the catch below, leaving the grid as it was.
                    List<MZPicModle.ValueBean.DataBean> data = GsonUtil.buildGson().fromJson(new String(bytes), MZPicModle.class).getValue().getData();
                    // An empty page means the offset passed the end; the items already shown stay
                    // and a no-more-data toast appears.
                    if (data == null || data.isEmpty()) {
                        ToastUtil.toastShow(getActivity(), "暂无更多数据~");
                        return;
                    }
                    mdata.addAll(data);
                    myAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed request only closes the progress dialog; the grid keeps what it had.
                MyProgressDialog.dialogHide();
            }
        });
    }

    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary);
        srlForum.setOnRefreshListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.gride);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter = new MeizuPicAdapter(getActivity(), mdata);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new MeizuPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Unless the setting is 1, the tapped picture opens alone; with 1, the pager gets
                // every loaded picture and starts at the tapped one, whose index matches because
                // urls is built in mdata order.
                if (SharedPreUtils.getInt("LLMODELKEY") != 1) {
                    PicActivity.StartActivity(getActivity(), mdata.get(position).getBig());
                    return;
                }
                ArrayList<String> urls = new ArrayList<>();
                for (MZPicModle.ValueBean.DataBean item : mdata) {
                    urls.add(item.getBig());
                }
                PictureConfig config = new PictureConfig.Builder().setListData(urls)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top loads nothing new; only a pull from the bottom fetches the next
        // page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            ToastUtil.toastShow(getActivity(), "已是最新数据~");
        } else {
            pager += 30;
            iniData(pager);
        }
        // The swipe spinner stops at once; the progress dialog from iniData covers the wait
        // instead.
        srlForum.setRefreshing(false);
    }
}
