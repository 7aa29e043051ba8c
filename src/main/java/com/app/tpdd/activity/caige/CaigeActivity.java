package com.app.tpdd.activity.caige;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.rings.PopuBanModel;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.utils.AsyncHttpClientUtil;
import com.app.tpdd.utils.GsonUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Guess the song: plays a ring of the hottest board and offers four names, one of them right.
 */
public class CaigeActivity extends AdBaseActivity implements View.OnClickListener {

    String url = "http://api.ring.kugou.com/ring/ctgdetails?ctid=920&pn=50&p=1";
    MediaPlayer mediaPlayer = new MediaPlayer();
    List<PopuBanModel.ResponseDTO.MusicInfoDTO> mlist = new ArrayList<>();
    PopuBanModel.ResponseDTO.MusicInfoDTO answer;
    TextView[] names;
    TextView current_stage;
    int stage = 0;
    int right = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_caige);
        ((TextView) findViewById(R.id.tool_bar_title)).setText("猜歌名游戏");
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ibtn_play_start).setOnClickListener(this);
        current_stage = findViewById(R.id.current_stage);
        names = new TextView[]{findViewById(R.id.name1), findViewById(R.id.name2), findViewById(R.id.name3), findViewById(R.id.name4)};
        for (TextView name : names) {
            name.setOnClickListener(this);
        }
        AsyncHttpClientUtil.getInstance().get(url, new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    mlist.addAll(GsonUtil.buildGson().fromJson(new String(bytes), PopuBanModel.class).getResponse().getMusicInfo());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mlist.size() < names.length) {
                    TToast.makeText(CaigeActivity.this, "抱歉！暂无数据");
                    return;
                }
                nextStage();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                TToast.makeText(CaigeActivity.this, "当前网络异常！请检查网络！");
            }
        });
    }

    /** Four rings of the list in random order, one of them the song that plays. */
    private void nextStage() {
        stage++;
        current_stage.setText("第" + stage + "关    答对" + right + "首");
        Collections.shuffle(mlist);
        answer = mlist.get(new Random().nextInt(names.length));
        for (int i = 0; i < names.length; i++) {
            names[i].setText(mlist.get(i).getRingName());
        }
        play();
    }

    private void play() {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(answer.getUrl());
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            TToast.makeText(this, "无法加载音频文件");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (answer == null) {
            return;
        } else if (id == R.id.ibtn_play_start) {
            play();
        } else if (((TextView) view).getText().toString().equals(answer.getRingName())) {
            right++;
            TToast.makeText(this, "回答正确！");
            nextStage();
        } else {
            TToast.makeText(this, "回答错误，正确答案是：" + answer.getRingName());
            nextStage();
        }
    }

    @Override
    protected void onStop() {
        mediaPlayer.reset();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }
}
