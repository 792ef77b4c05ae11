/*
 * Hosts five daily-measurement pages (temperature, blood pressure, blood sugar, heart rate,
 * intake/output) in a swipeable pager, with a tab row and a navigation menu above it.
 * initDataLocal looks up the views and wires the tab clicks, then asks the presenter for an
 * adapter. The presenter calls straight back into setPagerAdapter, which caches the five fragments
 * and attaches the page listener. switchFragment keeps the tab colours, the underline views, the
 * menu title and the stored index in step with the current page. The menu's submit action then
 * uses that title to choose which fragment saves. Intent extras choose the start page and the
 * MULIT mode; MULIT disables the submit path and skips the keyboard checks on page changes.
 */
package com.jalvaza.hpatient.module.home_daily.daily;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jalvaza.hpatient.R;
import com.jalvaza.hpatient.module.home_daily.daily.adapter.HomeDailyAdapter;
import com.jalvaza.hpatient.module.home_daily.daily.fragment.BloodpressureFragment;
import com.jalvaza.hpatient.module.home_daily.daily.fragment.BloodsugarFragment;
import com.jalvaza.hpatient.module.home_daily.daily.fragment.HeartrateFragment;
import com.jalvaza.hpatient.module.home_daily.daily.fragment.TemperatureFragment;
import com.jalvaza.hpatient.module.home_daily.daily.fragment.UrinevolumeFragment;
import com.jalvaza.hpatient.module.home_daily.daily.view.AutoScrollViewPager;
import com.jalvaza.hpatient.module.home_input_daily.KeybordListenerActivity;

import java.util.List;

import lib.quasar.widget.menu.NavigationView;

public class HomeDailyActivity2 extends KeybordListenerActivity<HomeDailyPresenter> implements HomeDailyView2 {

    /**
     * Pager holding the five measurement pages; it is null until initDataLocal looks it up, and
     * the null guards below rely on that.
     */
    private AutoScrollViewPager pager;
    /**
     * Tab labels: switchFragment gives the selected one the "after" colour and every other one the
     * "before" colour.
     */
    private TextView home_temperature_tv;
    private TextView home_pressure_tv;
    private TextView home_sugar_tv;
    private TextView home_rate_tv;
    private TextView home_volume_tv;
    /**
     * Indicator views under each tab; after each switchFragment call exactly one is VISIBLE and
     * the rest are INVISIBLE, so the row keeps its layout.
     */
    private View home_temperature_view;
    private View home_pressure_view;
    private View home_sugar_view;
    private View home_rate_view;
    private View home_volume_view;
    /**
     * Navigation menu whose title names the current page; submitByMenu reads that title back to
     * decide which fragment saves.
     */
    private NavigationView menu;

    private final String TAG = "HomeDailyActivity2TAG";
    private List<Fragment> fragments;
    /**
     * Cached from the adapter in setPagerAdapter and null before that; onBackPressed and the page
     * listener dereference these without checks.
     */
    private TemperatureFragment temperatureFragment;
    private HeartrateFragment heartrateFragment;
    private BloodsugarFragment bloodsugarFragment;
    private BloodpressureFragment bloodpressureFragment;
    private UrinevolumeFragment urinevolumeFragment;

    /**
     * Minimum change in the root view's bottom edge that counts as the keyboard opening or
     * closing; at 0, any nonzero change counts.
     */
    private int keyHeight = 0;

    private Handler handler;
    /**
     * Set from the MULIT extra. When true, the menu is disabled, only its back action is wired,
     * and page changes skip the keyboard check.
     */
    private boolean mulit = false;
    /**
     * Set from the LOOK extra and only exposed through getLook here.
     */
    private boolean look = false;

    public HomeDailyActivity2() {
    }

    /**
     * Last index passed to switchFragment, stored even when it lies outside 0-4.
     */
    private int isOpenKeyBord = 0;

    public int getIsOpenKeyBord() {
        return isOpenKeyBord;
    }

    private void setIsOpenKeyBord(int isOpenKeyBord) {
        this.isOpenKeyBord = isOpenKeyBord;
    }

    @Override
    public void initDataLocal() {
        // Defaults to -1 when the extra is absent, replacing the field's initial 0.
        postion = getIntent().getIntExtra("POSITION", -1);
        handler = new Handler();

        pager = findViewById(R.id.main_viewpager);

        // Each tab moves the pager and restyles the tabs directly; the indices 0-4 must match the
        // adapter order that setPagerAdapter relies on.
        findViewById(R.id.home_temperature).setOnClickListener(view -> {
            pager.setCurrentItem(0);
            switchFragment(0);
        });
        findViewById(R.id.home_pressure).setOnClickListener(view -> {
            pager.setCurrentItem(1);
            switchFragment(1);
        });
        findViewById(R.id.home_sugar).setOnClickListener(view -> {
            pager.setCurrentItem(2);
            switchFragment(2);
        });
        findViewById(R.id.home_rate).setOnClickListener(view -> {
            pager.setCurrentItem(3);
            switchFragment(3);
        });
        findViewById(R.id.home_volume).setOnClickListener(view -> {
            pager.setCurrentItem(4);
            switchFragment(4);
        });
        setRootView(findViewById(R.id.root_view));

        home_temperature_tv = findViewById(R.id.home_temperature_tv);
        home_pressure_tv = findViewById(R.id.home_pressure_tv);
        home_sugar_tv = findViewById(R.id.home_sugar_tv);
        home_rate_tv = findViewById(R.id.home_rate_tv);
        home_volume_tv = findViewById(R.id.home_volume_tv);

        home_temperature_view = findViewById(R.id.home_temperature_view);
        home_pressure_view = findViewById(R.id.home_pressure_view);
        home_sugar_view = findViewById(R.id.home_sugar_view);
        home_rate_view = findViewById(R.id.home_rate_view);
        home_volume_view = findViewById(R.id.home_volume_view);

        // Must be found before the adapter call that follows, because setPagerAdapter runs
        // switchFragment, which sets this menu's title and touches every tab view looked up above.
        menu = findViewById(R.id.home_bloodpressure_menu);

        //设置adapter
        getPresenter().initAdapter(this, getSupportFragmentManager());
        // Read after the adapter is set, so the initial switchFragment has already run; mulit
        // affects only which menu listeners are attached below and later page changes.
        mulit = getIntent().getBooleanExtra("MULIT", false);
        look = getIntent().getBooleanExtra("LOOK", false);
        menu.setMenuEnable(!mulit);
        if (mulit) {
            menu.setOnBackChangeListener(() -> {
                onBackPressed();
            });
        } else {
            menu.setOnNavigationChangeListener((back, submit) -> {
                if (back) {
                    onBackPressed();
                } else if (submit) {
                    //进行防快速点击
                    if (System.currentTimeMillis() - lastClickTime < FAST_CLICK_DELAY_TIME) {
                        // Submits within FAST_CLICK_DELAY_TIME of the last accepted one are
                        // dropped. For example, after one accepted at 5000 ms, a tap at 5600 ms is
                        // ignored and one at 6200 ms goes through. lastClickTime starts at 0, so
                        // the first tap always passes.
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    // The title last set by switchFragment chooses which fragment saves.
                    submitByMenu(menu.getTitle());
                }
            });
        }
    }

    //设置viewPager的scrollEnable
    public void setPagerScrollStatus(boolean viewPagerScroll) {
        // Calls made before initDataLocal has found the pager do nothing.
        if (pager == null) {
            return;
        }
        pager.setViewPagerScroll(viewPagerScroll);
    }

    private void submitByMenu(String menuStr) {
        // Matches the literal titles set in switchFragment, so the two sets of strings must stay
        // identical; any other title saves nothing. Each case saves first, then closes that page's
        // keyboard.
        switch (menuStr) {
            case "体温":
                temperatureFragment.saveTemperature();
                temperatureFragment.closeKeybord();
                break;
            case "心率":
                heartrateFragment.saveHeartrate();
                heartrateFragment.closeKeybord();
                break;
            case "血压":
                bloodpressureFragment.saveBloodpressure();
                bloodpressureFragment.closeKeybord();
                break;
            case "血糖":
                bloodsugarFragment.saveBloodsugar();
                bloodsugarFragment.closeKeybord();
                break;
            case "出入量":
                urinevolumeFragment.saveUrinevolume();
                urinevolumeFragment.closeKeybord();
                break;
        }
    }

    public boolean getMulit() {
        return mulit;
    }

    public boolean getLook() {
        return look;
    }

    /**
     * Initial 0 is replaced in initDataLocal by the POSITION extra.
     */
    private int postion = 0;

    public int getPostion() {
        return postion;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs initDataNet on every resume, not only once after creation.
        initDataNet();
    }

    @Override
    public void setPagerAdapter(final PagerAdapter adapter) {
        // Reached synchronously from initDataLocal through the presenter, after the pager is
        // found; the guard covers any call made before that.
        if (pager == null) {
            return;
        }

        // With five pages, a limit of 5 keeps every page on both sides of the current one instead
        // of destroying distant pages.
        pager.setOffscreenPageLimit(5);

        pager.setAdapter(adapter);
        // The casts fix the adapter's order as temperature, pressure, sugar, rate, volume; any
        // other order throws ClassCastException here.
        temperatureFragment = (TemperatureFragment) ((HomeDailyAdapter) pager.getAdapter()).getItem(0);
        bloodpressureFragment = (BloodpressureFragment) ((HomeDailyAdapter) pager.getAdapter()).getItem(1);
        bloodsugarFragment = (BloodsugarFragment) ((HomeDailyAdapter) pager.getAdapter()).getItem(2);
        heartrateFragment = (HeartrateFragment) ((HomeDailyAdapter) pager.getAdapter()).getItem(3);
        urinevolumeFragment = (UrinevolumeFragment) ((HomeDailyAdapter) pager.getAdapter()).getItem(4);
        // The currentItem extra picks the start page (default 0). switchFragment is called
        // explicitly because the listener is attached only afterwards and would not report this
        // selection.
        pager.setCurrentItem(getIntent().getIntExtra("currentItem", 0));
        switchFragment(getIntent().getIntExtra("currentItem", 0));
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While dragging forward, the reported position stays at the page the drag started
                // from, so true means moving toward a higher index. Dragging back reports the
                // lower page: from page 2 toward 1, position is 1 and the flag is false.
                if (pagerIndex == position) {
                    glideDirection = true;
                } else {
                    glideDirection = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles the tabs even in MULIT mode; only the keyboard check below is skipped.
                switchFragment(position);
                if (mulit) {
                    return;
                }
                Log.d(TAG, "onPageSelected: postion ==>" + position);
                // In either direction the fragment that reports visible and resumed is already the
                // page entered, so the keyboard check runs on it.
                if (glideDirection) {
                    // The two branches test the same five fragments in opposite orders, and only
                    // the first one that is both visible and resumed gets isOpenKeyBord.
                    if (temperatureFragment.getUserVisibleHint() && temperatureFragment.isResumed()) {
                        temperatureFragment.isOpenKeyBord();
                    } else if (bloodpressureFragment.getUserVisibleHint() && bloodpressureFragment.isResumed()) {
                        bloodpressureFragment.isOpenKeyBord();
                    } else if (bloodsugarFragment.getUserVisibleHint() && bloodsugarFragment.isResumed()) {
                        bloodsugarFragment.isOpenKeyBord();
                    } else if (heartrateFragment.getUserVisibleHint() && heartrateFragment.isResumed()) {
                        heartrateFragment.isOpenKeyBord();
                    } else if (urinevolumeFragment.getUserVisibleHint() && urinevolumeFragment.isResumed()) {
                        urinevolumeFragment.isOpenKeyBord();
                    }

                } else {
                    if (urinevolumeFragment.getUserVisibleHint() && urinevolumeFragment.isResumed()) {
                        urinevolumeFragment.isOpenKeyBord();
                    } else if (heartrateFragment.getUserVisibleHint() && heartrateFragment.isResumed()) {
                        heartrateFragment.isOpenKeyBord();
                    } else if (bloodsugarFragment.getUserVisibleHint() && bloodsugarFragment.isResumed()) {
                        bloodsugarFragment.isOpenKeyBord();
                    } else if (bloodpressureFragment.getUserVisibleHint() && bloodpressureFragment.isResumed()) {
                        bloodpressureFragment.isOpenKeyBord();
                    } else if (temperatureFragment.getUserVisibleHint() && temperatureFragment.isResumed()) {
                        temperatureFragment.isOpenKeyBord();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 1 is ViewPager.SCROLL_STATE_DRAGGING, so pagerIndex records the page a user drag
                // starts from; programmatic moves such as tab taps do not update it.
                if (state == 1) {
                    pagerIndex = pager.getCurrentItem();
                }
            }
        });
    }

    private long lastClickTime = 0;
    /**
     * Window in milliseconds for the submit guard in initDataLocal.
     */
    private static final int FAST_CLICK_DELAY_TIME = 1000;

    @Override
    public boolean isHome() {
        // Looks the pager up again rather than using the field; true only when page 0, the
        // temperature page, is current.
        return ((ViewPager) findViewById(R.id.main_viewpager)).getCurrentItem() == 0;
    }

    /**
     * Page index captured when a drag begins, compared against onPageScrolled positions to set
     * glideDirection.
     */
    private int pagerIndex = 0;
    private boolean glideDirection = false;

    /**
     * Cases follow the adapter order. Any index outside 0-4 falls to default, which styles the
     * temperature tab and title, yet the raw index is still stored. For example, switchFragment(7)
     * shows the temperature page's styling while getIsOpenKeyBord returns 7.
     */
    private void switchFragment(int position) {
        switch (position) {
            case 0:
                home_temperature_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_after));
                home_pressure_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_sugar_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_rate_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_volume_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));

                home_temperature_view.setVisibility(View.VISIBLE);
                home_pressure_view.setVisibility(View.INVISIBLE);
                home_sugar_view.setVisibility(View.INVISIBLE);
                home_rate_view.setVisibility(View.INVISIBLE);
                home_volume_view.setVisibility(View.INVISIBLE);
                // This title is the key that submitByMenu switches on.
                menu.setTitle("体温");
                break;
            case 1:
                home_temperature_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_pressure_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_after));
                home_sugar_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_rate_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_volume_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));

                home_temperature_view.setVisibility(View.INVISIBLE);
                home_pressure_view.setVisibility(View.VISIBLE);
                home_sugar_view.setVisibility(View.INVISIBLE);
                home_rate_view.setVisibility(View.INVISIBLE);
                home_volume_view.setVisibility(View.INVISIBLE);
                menu.setTitle("血压");
                break;
            case 2:
                home_temperature_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_pressure_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_sugar_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_after));
                home_rate_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_volume_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));

                home_temperature_view.setVisibility(View.INVISIBLE);
                home_pressure_view.setVisibility(View.INVISIBLE);
                home_sugar_view.setVisibility(View.VISIBLE);
                home_rate_view.setVisibility(View.INVISIBLE);
                home_volume_view.setVisibility(View.INVISIBLE);
                menu.setTitle("血糖");
                break;
            case 3:
                home_temperature_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_pressure_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_sugar_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_rate_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_after));
                home_volume_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));

                home_temperature_view.setVisibility(View.INVISIBLE);
                home_pressure_view.setVisibility(View.INVISIBLE);
                home_sugar_view.setVisibility(View.INVISIBLE);
                home_rate_view.setVisibility(View.VISIBLE);
                home_volume_view.setVisibility(View.INVISIBLE);
                menu.setTitle("心率");
                break;
            case 4:
                home_temperature_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_pressure_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_sugar_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_rate_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_volume_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_after));

                home_temperature_view.setVisibility(View.INVISIBLE);
                home_pressure_view.setVisibility(View.INVISIBLE);
                home_sugar_view.setVisibility(View.INVISIBLE);
                home_rate_view.setVisibility(View.INVISIBLE);
                home_volume_view.setVisibility(View.VISIBLE);
                menu.setTitle("出入量");
                break;
            default:
                home_temperature_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_after));
                home_pressure_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_sugar_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_rate_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));
                home_volume_tv.setTextColor(getResources().getColor(R.color.home_daily_top_text_befor));

                home_temperature_view.setVisibility(View.VISIBLE);
                home_pressure_view.setVisibility(View.INVISIBLE);
                home_sugar_view.setVisibility(View.INVISIBLE);
                home_rate_view.setVisibility(View.INVISIBLE);
                home_volume_view.setVisibility(View.INVISIBLE);
                menu.setTitle("体温");
                break;
        }
        setIsOpenKeyBord(position);
    }

    @Override
    public void onBackPressed() {
        // recycler is empty in the shown presenter; the check skips it when no presenter exists.
        if (mPresenter != null) {
            mPresenter.recycler();
        }
        // All five fragment fields must already be set, which happens in setPagerAdapter; every
        // keyboard is closed before control passes to super.
        temperatureFragment.closeKeybord();
        bloodsugarFragment.closeKeybord();
        bloodpressureFragment.closeKeybord();
        heartrateFragment.closeKeybord();
        urinevolumeFragment.closeKeybord();
        super.onBackPressed();
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        Log.d("onLayoutChangeTAG", "onLayoutChange: " + oldLeft + " " + oldTop + " " + oldRight + " " + oldBottom);
        Log.d("onLayoutChangeTAG", "onLayoutChange: " + left + " " + top + " " + right + " " + bottom);
        // Zero bottoms, as on a first layout, are skipped. With keyHeight 0, any shrink counts as
        // open and any growth as close: a bottom going from 1920 to 1100 calls keybordOpen, and
        // going back to 1920 calls keybordClose.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            this.keybordOpen();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            this.keybordClose();
        }
    }

    @Override
    public void keybordOpen() {
        // Only logs the temperature fragment's visibility; no page state changes when the keyboard
        // opens or closes.
        Log.d(TAG, "keybordClose: " + temperatureFragment.getUserVisibleHint());
    }

    @Override
    public void keybordClose() {
        Log.d(TAG, "keybordClose: " + temperatureFragment.getUserVisibleHint());
    }

    @Override
    public int initView() {
        // Layout resource returned to the base class; every id looked up in initDataLocal comes
        // from it.
        return R.layout.activity_home_daily2;
    }

}
