/*
 * Presents a grid of mini-games and tools and sends a tap on cell i to a screen chosen from the
 * parallel arrays url[] and title[]. Web addresses open in MyUtilWebActivity, six fixed labels
 * open dedicated native activities, and every other entry is treated as a folder of bundled HTML
 * under url1. onCreate builds the toolbar and grid only when TimeControlUtils reports no Wi-Fi
 * proxy; otherwise it only shows a toast. MyAdapter draws each cell's caption from title[], while
 * the click listener picks the target mostly from url[].
 */
package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.activity.caige.CaigeActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.apk.ApkActivity;
import com.app.tpdd.rings.TToast;
import com.app.tpdd.utils.TimeControlUtils;

public class XiaoYouXiActivity extends AdBaseActivity implements View.OnClickListener {


    /**
     * Each entry is one of three kinds, told apart by the click listener. A string containing
     * "http" opens as a web page, one of six fixed labels launches a native activity, and anything
     * else names an asset folder. Index i must line up with title[i]; both arrays hold 74 entries.
     */
    String url[] = new String[]{
            "http://zgxq.gametools.example/",
            "http://web.gametools.example/tool/jrrb/?bb=98",
            "http://elsfk.gametools.example/?bb=98",
            "http://wzq.gametools.example/?bb=98",
            "https://u.ali213.net/games/runrabbit/index.html?game_code=585",
            "https://u.ali213.net/games/happyxiaoxiaoxiao/index.html?game_code=190",
            "https://u.ali213.net/games/multisquare/index.html?game_code=833",
            "https://fanyi.sogou.com/text?keyword=%E8%AE%A9%E6%97%B6%E5%85%89%E6%9C%89%E5%8A%9B%E9%87%8F&transfrom=auto&transto=en&model=general",
            "猜歌名游戏",
            "以图搜图",
            "斗图表情",
            "http://bbwyzz.gametools.example/?bb=105",
            "http://zjyy.gametools.example/?bb=105",
            "http://jyykc.gametools.example/?bb=105",
            "http://web.gametools.example/tool/gbkjq/#/",
            "https://u.ali213.net/games/erzhan/index.html?game_code=877",
            "https://www.zybang.com/static/question/m-calculator/m-calculator.html",
            "https://toolwa.com/magic-keyboard/",//魔法键盘
            "http://bzy.gametools.example/",//白噪音
            "http://nmq.gametools.example/",//匿名墙
            "https://www.8zt.cc/",//毒鸡汤
            "https://tool.musicsite.example/music/#/",//听歌
            "随机一句",
            "每日励志英语",
            "APK提取器",
            "0hh1",
            "2048",
            "baohuduixin",
            "daoshuri",
            "dianjita",
            "dianzimuyu",
            "doumao",
            "duobixiaoqiu",
            "ershisijieqi",
            "feijiduobizhangai",
            "fuhaodaquan",
            "gaitalou",
            "guichuzifushengcheng",
            "guoqiao",
            "hanshuhuitu",
            "heibaiqi",
            "heidongmoniqi",
            "jianfengchazhen",
            "jiaotongbiaozhi",
            "jiazigu",
            "jiehunjinianri",
            "jinniandeshijianjindu",
            "jintianchishenme",
            "jinzhizhuanhuan",
            "konglongkuaipao",
            "lishichaodai",
            "liutimoniqi",
            "mofang",
            "qichebiaozhidaquan",
            "qiejimu",
            "qinqichenghujisuan",
            "secaiminganduceshi",
            "shijiegeguoshoudu",
            "shilijiance",
            "shitoujiandaobu",
            "shizhongdaquan",
            "shuzihuarongdao",
            "suijimimashengchengqi",
            "tanchishe",
            "wenbenchayibijiao",
            "xiangsuniao",
            "xuanzhuanliubianxing",
            "yanhuamoniqi",
            "yigedoubunengsi",
            "yuansuzhouqibiao",
            "zhipaijiyiyouxi",
            "zhitouzi",
            "zishutongji",
            "zuiqiangyanli",

    };


    /**
     * Cell captions shown by MyAdapter. Position i labels the same item as url[i], so an insertion
     * in one array must be mirrored in the other, or every later cell opens the wrong target.
     */
    String title[] = new String[]{
            "中国象棋",
            "今日热榜",
            "俄罗斯方块",
            "五子棋",
            "奔跑吧兔子",
            "开心消消乐",
            "多重方块来消",
            "搜狗翻译",
            "猜歌名游戏",
            "以图搜图",
            "斗图表情",
            "表白网页制作",
            "指尖音乐",
            "解压遥控车",
            "工兵扛军旗",
            "飞机大战",
            "智能计算器",
            "魔法键盘",
            "白噪音",
            "匿名墙",
            "毒鸡汤",
            "听歌",
            "随机一句",
            "每日励志英语",
            "APK提取器",
            "0HH1",
            "2048",
            "保护核心",
            "倒数日",
            "电吉他",
            "电子木鱼",
            "逗猫",
            "躲避小球",
            "二十四节气",
            "飞机躲避障碍",
            "符号大全",
            "盖塔楼",
            "鬼畜字符生成器",
            "过桥",
            "函数图像绘制工具",
            "黑白棋",
            "黑洞模拟器",
            "见缝插针",
            "交通标志",
            "架子鼓",
            "结婚纪念日",
            "今年的时间进度",
            "今天吃啥",
            "进制转换",
            "恐龙快跑",
            "历史朝代",
            "流体模拟器",
            "魔方",
            "汽车标志大全",
            "切积木",
            "亲戚称呼计算",
            "色彩敏感度测试",
            "世界各国首都",
            "视力检测",
            "石头剪刀布",
            "时钟大全",
            "数字华容道",
            "随机密码生成器",
            "贪吃蛇",
            "文本差异对比",
            "像素鸟",
            "旋转六边形",
            "烟花模拟器",
            "一个都不能死",
            "元素周期表",
            "纸牌记忆游戏",
            "掷骰子",
            "字数统计",
            "最强眼力"

    };

    // Local entries in url[] are folders under this asset path
    String url1 = "file:///android_asset/a/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youxi_activity);
        // When a Wi-Fi proxy is reported, the method returns before initTitleUI. The grid then
        // gets no adapter and the toolbar views get no click listeners, so the user sees only the
        // toast over the bare layout.
        if (TimeControlUtils.isSetWifiProxy(this)) {
            TToast.makeText(this, "当前网络异常！！");
            return;

        }
        initTitleUI();

    }

    /**
     * Besides setting the title, this wires the grid's adapter, its item handler and the extra
     * toolbar button, so all interaction on the screen depends on this call having run.
     */
    private void initTitleUI() {
        TextView title = (TextView) findViewById(R.id.tool_bar_title);
        TextView iv_back = (TextView) findViewById(R.id.iv_back);
        View tv_share = findViewById(R.id.tv_share);
        title.setText("小游戏/工具");
        iv_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        GridView gd = (GridView) findViewById(R.id.gride);
        gd.setAdapter(new MyAdapter());
        gd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Branch order matters: the "http" test comes first, so any entry holding a web
                // address, including https ones, never reaches the label checks. For example, i =
                // 0 passes url[0] unchanged as the "web" extra.
                if (url[i].contains("http")) {
                    Intent intent = new Intent(XiaoYouXiActivity.this, MyUtilWebActivity.class);
                    intent.putExtra("web", url[i]);
                    XiaoYouXiActivity.this.startActivity(intent);

                } else if (url[i].contains("猜歌名游戏")) {
                    Intent intent = new Intent(XiaoYouXiActivity.this, CaigeActivity.class);
                    startActivity(intent);
                } else if (XiaoYouXiActivity.this.title[i].contains("以图搜图")) {
                    Intent intent = new Intent(XiaoYouXiActivity.this, YitusoutuwebActivity.class);
                    startActivity(intent);
                } else if (XiaoYouXiActivity.this.title[i].contains("斗图表情")) {
                    Intent intent = new Intent(XiaoYouXiActivity.this, SougoudoutuwebActivity.class);
                    startActivity(intent);
                } else if (url[i].contains("随机一句")) {
                    Intent intent = new Intent(XiaoYouXiActivity.this, SuijiTextActivity.class);
                    startActivity(intent);
                } else if (url[i].contains("每日励志英语")) {
                    Intent intent = new Intent(XiaoYouXiActivity.this, SuijiEnglishActivity.class);
                    startActivity(intent);

                } else if (url[i].contains("APK提取器")) {
                    Intent intent = new Intent(XiaoYouXiActivity.this, ApkActivity.class);
                    startActivity(intent);

                } else {


                    Intent intent = new Intent(XiaoYouXiActivity.this, MyUtilWebActivity.class);
                    intent.putExtra("web", url1 + url[i] + "/index.html");
                    XiaoYouXiActivity.this.startActivity(intent);
                }
            }
        });


        // A second toolbar view, made visible here, opens SearchAndroidSPBZActivityNative directly
        // instead of going through onClick.
        View tv_share2 = findViewById(R.id.tv_share2);
        tv_share2.setVisibility(View.VISIBLE);
        tv_share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                XiaoYouXiActivity.this.startActivity(new Intent(XiaoYouXiActivity.this, SearchAndroidSPBZActivityNative.class));

            }
        });


    }


    /**
     * Shared by the back and tv_share views registered in initTitleUI; a tap on the back view
     * finishes the activity.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_share) {
        }
    }


    /**
     * Feeds the grid one cell per url[] entry and labels each cell from title[]. getItem and
     * getItemId return null and 0, since the click listener reads the arrays by position and never
     * asks the adapter for items.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count comes from url[] while the labels come from title[], so title[] must be at
            // least as long as url[] to avoid an index error in getView.
            return url.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHoder viewholder;
            // Holder reuse: a new cell is inflated once and its TextView is cached in the view's
            // tag, so recycled cells skip findViewById.
            if (view == null) {
                viewholder = new ViewHoder();
                view = getLayoutInflater().inflate(R.layout.layout_youxi, null);
                viewholder.tv_item = (TextView) view.findViewById(R.id.text);
                view.setTag(viewholder);
            } else {
                viewholder = (ViewHoder) view.getTag();
            }

            viewholder.tv_item.setText(title[i]);
            return view;
        }

        class ViewHoder {
            TextView tv_item;
        }
    }
}
