package com.app.tpdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.app.tpdd.R;
import com.app.tpdd.activity.base.AdBaseActivity;
import com.app.tpdd.androidbizhi.activity.Android360HPActivity;
import com.app.tpdd.androidbizhi.activity.AndroidDouTuActivity;
import com.app.tpdd.androidbizhi.activity.AndroidFenleiActivity;
import com.app.tpdd.androidbizhi.activity.AndroidTouXiangActivity;
import com.app.tpdd.androidbizhi.activity.AndroidZhuanTiActivity;
import com.app.tpdd.androidbizhi.activity.AndroidZuiXinActivity;
import com.app.tpdd.androidbizhi.activity.SearchAndroidSPBZActivityNative;
import com.app.tpdd.fave.fragment.ShouCanTabActivity;
import com.app.tpdd.fragment.ArticalFragment_WZ;
import com.app.tpdd.fragment.MeiZuZhuanTiFragment;
import com.app.tpdd.fragment.MeizuFragment;
import com.app.tpdd.fragment.PersonalCenteFragment;
import com.app.tpdd.rings.RingsHomeAcitivty;
import com.app.tpdd.rings.vedio.FenLeiRingVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a bottom tab bar for the top-level fragments and a menu for the other screens.
 */
public class MainActivity extends AdBaseActivity {

    /** The Meizu category (风景) whose newest and hottest pictures the category entry shows. */
    static final String MEIZU_CATEGORY_ID = "1";
    /** The Meizu "more" path: the pictures of category 动漫. */
    static final String MEIZU_MORE_WEB = "/wallpapers/public/more/2";
    /** The gallery album the album entry shows. */
    static final String ALBUM_ADDRESS = "16.json";
    /** The wallpaper category (风景) whose latest wallpapers the menu entry shows. */
    public static final String LATEST_WALLPAPER_CATEGORY = "bz1";

    private final List<Fragment> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        RadioGroup radioGroup = findViewById(R.id.radiogroup);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId - 1));
        addTab(radioGroup, R.string.home_tab1, new MeizuFragment());
        addTab(radioGroup, R.string.home_tab2, new MeiZuZhuanTiFragment());
        addTab(radioGroup, R.string.home_tab3, new ArticalFragment_WZ());
        addTab(radioGroup, R.string.home_tab4, new PersonalCenteFragment());
        radioGroup.check(1);
    }

    /**
     * The tab's button gets the id index + 1.
     */
    private void addTab(RadioGroup group, int titleRes, Fragment fragment) {
        int index = tabs.size();
        Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + index);
        tabs.add(restored != null ? restored : fragment);
        RadioButton button = new RadioButton(this);
        button.setId(index + 1);
        button.setText(titleRes);
        button.setButtonDrawable(null);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_font_color));
        group.addView(button, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            Fragment fragment = tabs.get(i);
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.realtabcontent, fragment, "tab" + i);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_rings:
                startActivity(new Intent(this, RingsHomeAcitivty.class));
                return true;
            case R.id.menu_ring_videos:
                startActivity(new Intent(this, FenLeiRingVideoActivity.class));
                return true;
            case R.id.menu_setting:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            case R.id.menu_favourites:
                startActivity(new Intent(this, ShouCanTabActivity.class));
                return true;
            case R.id.menu_meizu_category:
                startActivity(new Intent(this, MeizuHomeDetailActivity.class)
                        .putExtra("mzzxid", MEIZU_CATEGORY_ID).putExtra("mzzrid", MEIZU_CATEGORY_ID));
                return true;
            case R.id.menu_meizu_more:
                startActivity(new Intent(this, MeizuActivity.class).putExtra("web", MEIZU_MORE_WEB).putExtra("title", "动漫壁纸"));
                return true;
            case R.id.menu_album:
                startActivity(new Intent(this, MeinvPicDetailActivity.class).putExtra("album_address", ALBUM_ADDRESS).putExtra("title", "美女写真"));
                return true;
            case R.id.menu_search:
                startActivity(new Intent(this, SearchPicActivity.class));
                return true;
            case R.id.menu_fenlei:
                startActivity(new Intent(this, SearchFenleiActivity.class));
                return true;
            case R.id.menu_bz360:
                startActivity(new Intent(this, Android360HPActivity.class));
                return true;
            case R.id.menu_bzfenlei:
                startActivity(new Intent(this, AndroidFenleiActivity.class));
                return true;
            case R.id.menu_bzzuixin:
                startActivity(new Intent(this, AndroidZuiXinActivity.class).putExtra("toyxiangid", LATEST_WALLPAPER_CATEGORY));
                return true;
            case R.id.menu_touxiang:
                startActivity(new Intent(this, AndroidTouXiangActivity.class));
                return true;
            case R.id.menu_bzzhuanti:
                startActivity(new Intent(this, AndroidZhuanTiActivity.class));
                return true;
            case R.id.menu_bzsearch:
                startActivity(new Intent(this, SearchAndroidSPBZActivityNative.class));
                return true;
            case R.id.menu_doutu:
                startActivity(new Intent(this, AndroidDouTuActivity.class));
                return true;
            case R.id.menu_youxi:
                startActivity(new Intent(this, XiaoYouXiActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
