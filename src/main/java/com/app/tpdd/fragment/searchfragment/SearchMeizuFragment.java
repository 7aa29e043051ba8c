/*
 * Shows a three-column staggered grid of wallpaper search results for the term passed to
 * newInstance, loading them page by page from a remote search endpoint. onCreateView inflates the
 * layout once, wires the grid in iniUI and requests the first page. A scroll listener requests the
 * next page when scrolling stops on the last item. SearchData appends each parsed page to mdata,
 * the same list the adapter draws from, so every load or clear is followed by
 * notifyDataSetChanged. Tapping an item opens a full-screen pager over all loaded image URLs,
 * starting at that item.
 */
package com.app.tpdd.fragment.searchfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.adapter.MeizuPicAdapter;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.modle.SplashModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.DownloadGuolvData;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.TimeControlUtils;
import com.app.tpdd.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SearchMeizuFragment extends Fragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    private View view;
    private SwipyRefreshLayout srlForum;
    private SplashModle open;
    private MeizuPicAdapter myAdapter;
    private int   tnum;
    private String    title;
    /**
     * Offset of the last requested page. It advances by 30 on each bottom-of-list load, matching
     * the max=30 page size in url.
     */
    int pager = 0;
    /**
     * Base query ending in q=. SearchData appends the search term and a &start= offset, for
     * example start=0 for the first page and start=30 for the second.
     */
    String  url="http://api-theme.meizu.com/wallpapers/public/search?os=0&mzos=1.0&screen_size=1x1&language=zh-CN&locale=cn&country=&imei=1&sn=1&device_model=M&firmware=Flyme2.1.2Y&v=5&vc=1&net=wifi&max=30&q=";
    /**
     * Backing list shared with the adapter by reference. Pages are appended to it and never
     * replaced.
     */
    List<MZPicModle.ValueBean.DataBean>mdata=new ArrayList<>();
    /**
     * Stores the search term under the "position" key, which onCreateView reads back as title.
     */
    public static SearchMeizuFragment newInstance(String args) {
        SearchMeizuFragment sf = new SearchMeizuFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position",args);
        sf.setArguments(bundle);
        return sf;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field. When the fragment's view is recreated, the same
        // view is returned and no new first-page request is made.
        if (view == null) {
            view = inflater.inflate(R.layout.tab_search, container, false);
            // Needs the fragment to have been built through newInstance. Without arguments,
            // getArguments() is null and this line throws.
            title = getArguments().getString("position");
            iniUI();
            SearchData(pager);
        }
        return view;
    }
    private void iniUI() {
        srlForum = view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.colorPrimary1);
        srlForum.setOnRefreshListener(this);

        RecyclerView r_list = (RecyclerView) view.findViewById(R.id.list);
        r_list.setLayoutManager(new StaggeredGridLayoutManager(
                3, StaggeredGridLayoutManager.VERTICAL));
        myAdapter  = new MeizuPicAdapter(getActivity(),mdata);
        r_list.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new MeizuPicAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {
                // Both lists hold the same big-image URLs in mdata order, so the tapped position
                // indexes the same image in each.
                ArrayList<String> listdata = new ArrayList<>();
                ArrayList<String> listdata1 = new ArrayList<>();
                for (int i = 0; i < mdata.size(); i++) {
                    listdata.add(mdata.get(i).getBig());
                    listdata1.add(mdata.get(i).getBig());
                }


                PictureConfig config = new PictureConfig.Builder()
                        .setListData(listdata,listdata1)
                        .setPosition(position)
                        .setDownloadPath(getString(R.string.app_name))
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();

                ImagePagerActivity.startActivity(getActivity(), config);
            }
        });
         /*加载更多监听 底部自动刷新*/
        r_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof GridLayoutManager) {
                            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                            // One slot per span. The staggered grid reports a last visible
                            // position for each column, and the largest of them is the last item
                            // on screen.
                            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                            lastVisibleItemPosition = findMax(lastPositions);
                        } else {
                            lastVisibleItemPosition = -1;
                        }
                        // Example: 30 items are loaded and scrolling stops with item 29 visible;
                        // 29 == 30 - 1, so start=30 is requested and pager becomes 30. With an
                        // empty adapter, itemCount - 1 is -1, which also matches a -1 position.
                        if(lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                                    int sum = pager + 30;
                                    SearchData(sum);
                                    // pager is advanced here whether or not SearchData actually
                                    // sends a request.
                                    pager = sum;
                                    srlForum.setRefreshing(false);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }
    /**
     * Returns the largest entry. The array needs at least one element, which holds here because
     * the grid has three spans.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private void SearchData (int p) {
        // A Wi-Fi proxy check stops every request, including the first page, and shows a toast
        // instead.
        if (TimeControlUtils.isSetWifiProxy(getActivity())){
            Toast.makeText(getActivity(),"当前网络异常！请检查网络！",Toast.LENGTH_SHORT).show();
            return;
        }
        // The request is sent when getOpen() is true or the term is not found in the filter
        // string. contains is a substring test, so while getOpen() is false, any term that appears
        // inside guolvString is refused.
        if (TimeControlUtils.getOpen() || !DownloadGuolvData.guolvString.contains(title)) {
            AsyncHttpClientUtil.getInstance().get(url + title + "&start=" + p, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String s = new String(responseBody);
                    // An empty or non-JSON body shows the same toast as a missing value.
                    MZPicModle model = GsonUtil.fromJsonOrNull(s, MZPicModle.class);
                    MZPicModle.ValueBean value = model == null ? null : model.getValue();
                    if (value == null) {
                        ToastUtil.toastShow(getActivity(),"暂无数据");
                        return;
                    }
                    List<MZPicModle.ValueBean.DataBean> data = value.getData();
                    if (data == null) {
                        ToastUtil.toastShow(getActivity(),"暂时没有您要的数据");
                        return;
                    }
                    // Appending keeps earlier pages, so results accumulate in request order.
                    mdata.addAll(data);
                    myAdapter.notifyDataSetChanged();


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } else {
            Toast.makeText(getActivity(),"抱歉~没有收录该搜索词",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // tv_share reruns the request at the current pager offset and appends its results again.
        // clear empties the shared list but leaves pager as it is.
        switch (v.getId()) {
            case R.id.tv_share:
                SearchData(pager);
                break;
            case R.id.clear:
                mdata.clear();
                myAdapter.notifyDataSetChanged();
                break;

        }
    }
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only a pull from the top is handled: it shows a toast and stops the spinner without
        // sending any request.
        switch (direction) {
            case TOP:
                ToastUtil.toastShow(getActivity(),"已是最新数据~");
                srlForum.setRefreshing(false);
                break;
        }

    }
    static class ViewHolder {
        private ImageView imgView;
        private TextView tv_p;
        private TextView title;
    }
}
