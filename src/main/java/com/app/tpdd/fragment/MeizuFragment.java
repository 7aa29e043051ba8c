/*
 * Shows search results for a fixed query as a three-column staggered grid of images, fetched 30 at
 * a time and appended to mdata, which the adapter reads. The first page loads once in onCreateView
 * through intdata. Each bottom pull advances pager by 30 and loads the next page through data,
 * which repeats the same request and parsing. A top pull only shows a toast. Tapping a picture
 * opens ImagePagerActivity over the big-image URLs of everything loaded so far, starting at the
 * tapped one.
 */
package com.app.tpdd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.app.tpdd.R;
import com.app.tpdd.activity.SearchPicActivity;
import com.app.tpdd.adapter.MeizuPicAdapter;
import com.app.tpdd.modle.MZPicModle;
import com.app.tpdd.pictureview.ImagePagerActivity;
import com.app.tpdd.pictureview.PictureConfig;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.app.tpdd.utils.MyProgressDialog;
import com.app.tpdd.utils.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeizuFragment extends Fragment implements SwipyRefreshLayout.OnRefreshListener {
    private View view;
    private SwipyRefreshLayout srlForum;
    private MeizuPicAdapter myAdapter;
    LayoutInflater inflater;


    /**
     * The start offset is appended to the trailing start= parameter, and max=30 sets the page
     * size.
     */
    String url = "http://api-theme.meizu.com/wallpapers/public/search?os=23&mzos=5.0&screen_size=1080x1920&language=zh-CN&locale=cn&country=&imei=000000000000000&sn=EXAMPLE000000&device_model=M1%20E&firmware=Flyme%205.2.1.2Y&v=5.2.41&vc=22&net=wifi&max=30&q=美女&start=";

    /**
     * Shared with MeizuPicAdapter, which reads this list directly. Entries are only ever appended.
     */
    List< MZPicModle.ValueBean.DataBean > mdata = new ArrayList<>();
    /**
     * The inflated view is cached, so a recreated fragment view reuses the tree without fetching
     * the first page again. iniUI runs first because the load callback notifies myAdapter.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_meizu, container, false);
            iniUI();
            intdata(pager);
        }

        return view;
    }
    /**
     * This is the offset appended to url. It starts at 0 and grows by 30 per bottom pull, matching
     * max=30 in the query. A failed request moves it back by 30, so that page is asked for again.
     */
    int pager = 0;
    /**
     * Shows the progress dialog and then requests one page. Both callbacks hide the dialog; on
     * success the page is shuffled and appended.
     */
    private void intdata(int pager) {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url+pager, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
            MyProgressDialog.dialogHide();
                // A body that is not the expected JSON shows the same toast as a missing value.
                MZPicModle mzPicModle = GsonUtil.fromJsonOrNull(s, MZPicModle.class);
                // A missing value object or a missing data list leaves mdata untouched and shows a
                // no-data toast.
                MZPicModle.ValueBean value = mzPicModle == null ? null : mzPicModle.getValue();
                if(null==value){
                    ToastUtil.toastShow(getActivity(),"暂无数据");
                    return;
                }
                List<MZPicModle.ValueBean.DataBean> valueBeans = value.getData();
                if(null==valueBeans){
                    ToastUtil.toastShow(getActivity(),"暂无数据");
                    return;
                }
                // Only the new page is shuffled before it is appended, so items already loaded
                // keep their indexes.
                Collections.shuffle(valueBeans);
                mdata.addAll(valueBeans);
                myAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                // The next bottom pull asks for this page again.
                MeizuFragment.this.pager = pager - 30;
            }
        });
    }
    /**
     * Used for bottom pulls; its request and its handling of the response match intdata step for
     * step.
     */
    private void data(int pager) {
        MyProgressDialog.dialogShow(getActivity());
        AsyncHttpClientUtil.getInstance().get(url+pager, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                String s = new String(bytes);
               MyProgressDialog.dialogHide();
                MZPicModle mzPicModle = GsonUtil.fromJsonOrNull(s, MZPicModle.class);
                MZPicModle.ValueBean value = mzPicModle == null ? null : mzPicModle.getValue();
                if(null==value){
                    ToastUtil.toastShow(getActivity(),"暂无数据");
                    return;
                }
                List<MZPicModle.ValueBean.DataBean> valueBeans = value.getData();
                if(null==valueBeans){
                    ToastUtil.toastShow(getActivity(),"暂无数据");
                    return;
                }
                Collections.shuffle(valueBeans);
                mdata.addAll(valueBeans);
                myAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                MyProgressDialog.dialogHide();
                // The next bottom pull asks for this page again.
                MeizuFragment.this.pager = pager - 30;
            }
        });
    }

    private void iniUI() {
        srlForum = (SwipyRefreshLayout)view.findViewById(R.id.srl_forum);
        srlForum.setColorSchemeResources(R.color.bg_home_seleted);
        srlForum.setProgressBackgroundColor(R.color.colorPrimary);
        // The refresh layout calls onRefresh for pulls in both directions.
        srlForum.setOnRefreshListener(this);

        view.findViewById(R.id.tool_bar);
        TextView tv_title = view.findViewById(R.id.tool_bar_title);
        tv_title.setText("美女图片精选");
        TextView tv_share = view.findViewById(R.id.tv_share);
        tv_share.setText("搜索");
        tv_share .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchPicActivity.class));
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.gride);
        // Three vertical columns whose item heights may differ.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3,
                StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        myAdapter = new MeizuPicAdapter(getActivity(), mdata);
        recyclerView.setAdapter(myAdapter);
        myAdapter.setOnItemClickLitener(new MeizuPicAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The URL list is rebuilt from all of mdata on every tap, so position matches the
                // tapped item's index and the pager can swipe through every loaded picture.
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < mdata.size() ; i++) {
                    urls.add(mdata.get(i).getBig());
                }
                //图片url集合、当前位置、下载目录、是否显示序号、是否可下载、占位图
                PictureConfig config = new PictureConfig.Builder().setListData(urls)
                        .setPosition(position)
                        .setDownloadPath("美女图片精选")
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .setPlacrHolder(R.mipmap.empty)
                        .build();
                ImagePagerActivity.startActivity(getActivity(),config);
            }
        });
    }
    /**
     * On a bottom pull pager goes from 0 to 30 and data requests start=30. The spinner is hidden
     * right after the request is sent, while the progress dialog stays up for the request itself.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if(direction == SwipyRefreshLayoutDirection.TOP){
            ToastUtil.toastShow(getActivity(),"已是最新数据~");
            srlForum.setRefreshing(false);
        }else{
            //加载下一页
            pager +=30;
            data(pager);
            srlForum.setRefreshing(false);
        }
    }
}
