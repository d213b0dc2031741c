/*
 * Runs the main screen: a drawer, a four-page tab pager and a separate fragment container switched
 * by clicks. initData styles the status bar, seeds the container, registers with EventBus and
 * wires the pager, where reselecting the fourth tab toggles the isfirst preference. viewClick
 * either swaps the container through setClick or opens another activity. Each onResume shows the
 * cached name and avatar, sets the login-dependent views and starts MyTask, whose result refreshes
 * counts, phone, name and avatars and saves balance and openid. EventBus events can switch to the
 * type page, close the screen or reset the toggle.
 */
package com.example.artsquare;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.example.artsquare.act.AboutUsActivity;
import com.example.artsquare.act.CollecTionActivity;
import com.example.artsquare.act.HelpActivity;
import com.example.artsquare.act.MseetingActivity;
import com.example.artsquare.act.MyAddressActivity;
import com.example.artsquare.act.MyCourseActivity;
import com.example.artsquare.act.MyOrderActivity;
import com.example.artsquare.act.MyPostActivity;
import com.example.artsquare.act.MySaleActivity;
import com.example.artsquare.act.MyWalletActivity;
import com.example.artsquare.act.PersonalDetailsActivity;
import com.example.artsquare.adapter.MyFragmentAdatper;
import com.example.artsquare.base.BaseActivity;
import com.example.artsquare.bean.MineInfo;
import com.example.artsquare.config.KeyUitls;
import com.example.artsquare.eventbean.EventDatabean;
import com.example.artsquare.eventbean.FinishOrderBean;
import com.example.artsquare.eventbean.MReshBean;
import com.example.artsquare.eventbean.ShuaXin;
import com.example.artsquare.fragment.CollectionFragment;
import com.example.artsquare.fragment.FollwFragment;
import com.example.artsquare.fragment.RankingFragment;
import com.example.artsquare.fragment.ShowFragment;
import com.example.artsquare.fragment.TypeFragment;
import com.example.artsquare.mvp.ApiClient;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class MainActivity extends BaseActivity {


    @BindView(R.id.ll_drawer)
    DrawerLayout llDrawer;
    @BindView(R.id.firstViewPager)
    ViewPager firstViewPager;

    @BindView(R.id.mytabLayout)
    TabLayout mytabLayout;
    @BindView(R.id.user_head)
    ImageView ivUserHead;
    @BindView(R.id.tv_yue)
    TextView tvYue;
    @BindView(R.id.tv_order)
    TextView tvOrder;
    @BindView(R.id.tv_cours)
    TextView tvCours;
    @BindView(R.id.tv_goods)
    TextView tvGoods;
    @BindView(R.id.tv_about)
    TextView tvAbout;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_kecheng)
    TextView tvKecheng;
    @BindView(R.id.tv_enter)
    TextView tvEnter;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;

    @BindView(R.id.iv_head)
    ImageView ivHead;

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_collection)
    TextView tvcollection;
    @BindView(R.id.tv_ranking)
    TextView tvranking;
    @BindView(R.id.tv_type)
    TextView tvtype;
    @BindView(R.id.tv_show)
    TextView tvShow;
    @BindView(R.id.line_show)
    View lineShow;
    @BindView(R.id.line_type)
    View linetype;
    @BindView(R.id.line_ranking)
    View lineranking;
    @BindView(R.id.line_collection)
    View linecollection;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.tv_seeting)
    TextView tvSeeting;
    /**
     * Read from preferences on each resume with a default of false; it decides whether the toolbar
     * avatar or the login text is shown.
     */
    private Boolean loginTemp;
    /**
     * Set only by setClick(4) to the type page placed in the container. initData declares a local
     * of the same name, so the pager's TypeFragment is never stored here.
     */
    private TypeFragment typeFrag;
    /**
     * Latest profile task, kept so the next onResume and onDestroy can cancel it.
     */
    private MyTask mTask;
    /**
     * Toggle for repeated reselects of the fourth tab, only ever 0 or 1 and written to the isfirst
     * preference as "0" or "1" alongside it.
     */
    int mtemp = 0;


    @Override
    protected void initData() {

        // From Lollipop the status bar becomes transparent over the layout and asks for dark
        // icons, though the light-status-bar flag only takes effect from API 23. KitKat gets
        // translucent status and navigation bars instead, and older versions are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect when FLAG_TRANSLUCENT_STATUS is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is why these two flag changes go
            // with it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }



        // Fills the fragment container with the show page at start. Later setClick calls replace
        // this fragment. A recreated screen gets its page back from the saved state.
        if (getSupportFragmentManager().findFragmentById(R.id.fragmentid) == null) {
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fragmentid, new ShowFragment()).commit();
        }
        // EventBus throws if the same subscriber registers twice, hence the check; registering is
        // what lets the three @Subscribe methods below receive events.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The avatar that opens the drawer stays hidden until onResume reads the login flag.
        ivHead.setVisibility(View.GONE);

        // These four instances are not the one placed in the fragment container; they exist only
        // inside the pager adapter.
        ShowFragment showFrag = new ShowFragment();
        FollwFragment follwFrag = new FollwFragment();
        RankingFragment rankingFrag = new RankingFragment();
        TypeFragment typeFrag = new TypeFragment();


        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(showFrag);
        fragmentList.add(follwFrag);
        fragmentList.add(rankingFrag);
        fragmentList.add(typeFrag);


        // Four titles in the same order as fragmentList. The reselect listener below picks out the
        // fourth one by its text.
        List<String> list = new ArrayList<>();
        list.add("展厅");
        list.add("关注");
        list.add("排行榜");
        list.add("分类");
        MyFragmentAdatper mAdater = new MyFragmentAdatper(getSupportFragmentManager(), fragmentList, list);


        // setupWithViewPager below clears the tab list and rebuilds it from the adapter's page
        // titles, so these manually added tabs do not survive it.
        for (int i = 0; i < list.size(); i++) {
            mytabLayout.addTab(mytabLayout.newTab().setText(list.get(i)));
        }

        firstViewPager.setAdapter(mAdater);

        mytabLayout.setupWithViewPager(firstViewPager);
        mytabLayout.setTabsFromPagerAdapter(mAdater);//刷新
//      for Tablayout
        mytabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Each reselect of the fourth tab flips the toggle: with mtemp 0 it becomes 1 and
                // stores "1", the next reselect sets it back to 0 and stores "0". Reselecting any
                // other tab forces both to 0.
                if (tab.getText().equals("分类")) {

                    Log.e("dddddd", "22222" + mtemp);
                    if (mtemp != 0) {
                        mtemp = 0;
                        spHelper.put(KeyUitls.INSTANCE.getIsfirst(), "0");
                    } else {
                        mtemp = 1;
                        spHelper.put(KeyUitls.INSTANCE.getIsfirst(), "1");
                    }

                    // Only the type pages that exist now take it; one made later reads isfirst itself.
                    EventBus.getDefault().post(new ShuaXin());
                } else {
                    Log.e("dddddd", "33333");
                    mtemp = 0;
                    spHelper.put(KeyUitls.INSTANCE.getIsfirst(), "0");
                }

                // Runs after every reselect, whichever tab, telling the pager that its pages may
                // have changed.
                mAdater.notifyDataSetChanged();
            }

        });


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * One handler for every bound click target. The four ll_ ids swap the fragment container
     * through setClick, and each of the other twelve ids opens its own activity via startAct.
     */
    @OnClick({R.id.ll_collection, R.id.ll_show, R.id.ll_ranking, R.id.ll_type, R.id.tv_login, R.id.tv_kecheng,
            R.id.tv_sell, R.id.tv_about, R.id.tv_yue, R.id.tv_seeting, R.id.tv_send, R.id.tv_help, R.id.tv_enter,
            R.id.tv_address, R.id.tv_collect, R.id.tv_order})
    public void viewClick(View view) {
        // Keys passed on: show 1, collection 2, ranking 3, type 4, matching the cases in setClick.
        switch (view.getId()) {
            case R.id.ll_show:
                setClick(1);
                break;
            case R.id.ll_collection:
                setClick(2);

                break;

            case R.id.ll_ranking:
                setClick(3);
                break;
            case R.id.ll_type:
                setClick(4);
                break;
            case R.id.tv_login:

                startAct(LoginActivity.class);
                break;

            case R.id.tv_kecheng:
                startAct(MyCourseActivity.class);
                break;

            case R.id.tv_collect://收藏
                startAct(CollecTionActivity.class);
                break;
            case R.id.tv_sell:
                startAct(MySaleActivity.class);
                break;

            case R.id.tv_about:
                startAct(AboutUsActivity.class);

                break;

            case R.id.tv_yue:
                startAct(MyWalletActivity.class);
                break;


            case R.id.tv_seeting:
                startAct(MseetingActivity.class);

                break;


            case R.id.tv_send:
                startAct(MyPostActivity.class);

                break;

            case R.id.tv_help:
                startAct(HelpActivity.class);
                break;

            case R.id.tv_enter:
                startAct(PersonalDetailsActivity.class);

                break;


            case R.id.tv_address:
                startAct(MyAddressActivity.class);

                break;

            case R.id.tv_order://我的订单
                startAct(MyOrderActivity.class);

                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(EventDatabean datanbean) {

        setClick(4);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(FinishOrderBean messageEvent_Read) {

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventB(MReshBean messageEvent_Read) {

        mtemp = 0;
        spHelper.put(KeyUitls.INSTANCE.getIsfirst(), "1");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The stored value is cast to Boolean, with false as the default when no login has been
        // saved.
        loginTemp = (Boolean) spHelper.getSharedPreference(KeyUitls.INSTANCE.getLogin(), false);
         String   headIcon = (String) spHelper.getSharedPreference(KeyUitls.INSTANCE.getHeadIcon(), "");
         String   nickname = (String) spHelper.getSharedPreference(KeyUitls.INSTANCE.getNickname(), "");
        tvUserName.setText(nickname);

        // A stored icon address is loaded into both avatars: ivUserHead and ivHead, the one that
        // opens the drawer.
        if (headIcon != null && headIcon != "") {

            // The bitmap is center-cropped and, in setResource, wrapped in a circular
            // RoundedBitmapDrawable, so each avatar shows as a circle.
            Glide.with(this)
                    .load("" + headIcon)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(ivUserHead) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivUserHead.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        }

        if (headIcon != null && headIcon != "") {

            Glide.with(this)
                    .load("" + headIcon)
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget(ivHead) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ivHead.setImageDrawable(circularBitmapDrawable);
                        }
                    });

        }

        // Logged in shows the avatar and hides the login text; logged out does the reverse.
        if (loginTemp) {
            ivHead.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
        } else {
            ivHead.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
        }

        // Set again on each resume; the new lambda simply replaces the previous listener.
        ivHead.setOnClickListener(v -> {
            llDrawer.openDrawer(Gravity.LEFT);
        });
        // An AsyncTask instance can execute only once, so each resume creates a new one; the one
        // before it is cancelled, as onDestroy cancels only the latest.
        if (mTask != null) {
            mTask.cancel(true);
        }
        mTask = new MyTask();
        mTask.execute();
    }

    /**
     * Fetches the profile for the stored user id on a worker thread and applies it on the main
     * thread in onPostExecute. Once a task is cancelled, AsyncTask does not call onPostExecute for
     * it.
     */
    class MyTask extends AsyncTask<MineInfo, Integer, MineInfo> {
        /**
         * Stays null when the request throws, so null is what reaches onPostExecute.
         */
        private MineInfo dabean;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected MineInfo doInBackground(MineInfo... params) {
            // A synchronous Retrofit call, which is acceptable because doInBackground runs off the
            // main thread. The id is read from preferences with "" as the default and turned into
            // a String.
            Call<MineInfo> call = new ApiClient().getInstance().getApi().profile("" + spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(), ""));
            try {

                // Retrofit's body() is null for a non-success response, which also ends up as a
                // null result.
                dabean = call.execute().body();


            } catch (IOException e) {
                // Only IOException is caught: a network failure returns null, and onPostExecute
                // then changes nothing.
                e.printStackTrace();
            }
            return dabean;
        }

        @Override
        protected void onPostExecute(MineInfo mineInfo) {
            // No response or no data leaves every view exactly as onResume set it.
            if (mineInfo != null) {
                if (mineInfo.getData() != null) {

                    // The server photo is loaded into both avatars and replaces the cached icon
                    // for this visit.
                    if (mineInfo.getData().getPhoto() != null) {

                        Glide.with(MainActivity.this)
                                .load("" + mineInfo.getData().getPhoto())
                                .asBitmap()
                                .centerCrop()
                                .into(new BitmapImageViewTarget(ivUserHead) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        ivUserHead.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    }
                    if (mineInfo.getData().getPhoto() != null) {

                        Glide.with(MainActivity.this)
                                .load("" + mineInfo.getData().getPhoto())
                                .asBitmap()
                                .centerCrop()
                                .into(new BitmapImageViewTarget(ivHead) {
                                    @Override
                                    protected void setResource(Bitmap resource) {
                                        RoundedBitmapDrawable circularBitmapDrawable =
                                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                                        circularBitmapDrawable.setCircular(true);
                                        ivHead.setImageDrawable(circularBitmapDrawable);
                                    }
                                });
                    }
                    // C1 and C2 are concatenated as they come, so a null count would show as the
                    // text "null" before the label.
                    tvGoods.setText(mineInfo.getData().getC1() + "收藏艺术品");
                    tvCours.setText(mineInfo.getData().getC2() + "收藏视频与课程");
                    if (mineInfo.getData().getPhone() != null) {
                        tvUserPhone.setText("" + mineInfo.getData().getPhone());
                    }

                    // A non-null payment password sets the seeting preference to "1"; a null one
                    // leaves that preference unchanged rather than clearing it.
                    if (mineInfo.getData().getPayPwd() != null) {
                        spHelper.put(KeyUitls.INSTANCE.getSeeting(), "1");
                    }

                // The nickname, balance and openid are turned into strings by concatenation, so a
                // null field is shown or stored as the text "null".
                tvUserName.setText(""+ mineInfo.getData().getNickName());
                    spHelper.put(KeyUitls.INSTANCE.getBalance(), "" + mineInfo.getData().getBalance());
                    spHelper.put(KeyUitls.INSTANCE.getOpenid(), "" + mineInfo.getData().getOpenid());


                }
            }
        }

        //onCancelled方法是在主线程执行，当异步任务被取消的时候，系统会调用该方法
        @Override
        protected void onCancelled() {

        }

        /**
         * Never invoked, since doInBackground never calls publishProgress.
         */
        @Override
        protected void onProgressUpdate(Integer... values) {
        }


    }

    /**
     * Resets all four labels to color_666 and hides every underline, then highlights the chosen
     * label and line and replaces the container with a new fragment. Each call builds a new
     * fragment even if that page is already showing. A key outside 1 to 4 leaves all four reset
     * and the container unchanged.
     */
    private void setClick(int key) {
        tvcollection.setTextColor(getResources().getColor(R.color.color_666));
        tvranking.setTextColor(getResources().getColor(R.color.color_666));
        tvShow.setTextColor(getResources().getColor(R.color.color_666));
        tvtype.setTextColor(getResources().getColor(R.color.color_666));

        lineShow.setVisibility(View.INVISIBLE);
        linetype.setVisibility(View.INVISIBLE);
        lineranking.setVisibility(View.INVISIBLE);
        linecollection.setVisibility(View.INVISIBLE);


        switch (key) {

            case 1:
                tvShow.setTextColor(getResources().getColor(R.color.color_hei333));
                lineShow.setVisibility(View.VISIBLE);
                // commit schedules the replacement on the main thread rather than running it
                // immediately.
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.fragmentid, new ShowFragment()).commit();
                break;
            case 2:
                tvcollection.setTextColor(getResources().getColor(R.color.color_hei333));

                linecollection.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.fragmentid, new CollectionFragment()).commit();
                break;

            case 3:
                tvranking.setTextColor(getResources().getColor(R.color.color_hei333));

                lineranking.setVisibility(View.VISIBLE);

                getSupportFragmentManager().beginTransaction().
                        replace(R.id.fragmentid, new RankingFragment()).commit();
                break;
            case 4:
                // Only this case keeps its new fragment in a field; the other three keep no
                // reference to theirs.
                typeFrag = new TypeFragment();
                tvtype.setTextColor(getResources().getColor(R.color.color_hei333));
                linetype.setVisibility(View.VISIBLE);
                getSupportFragmentManager().beginTransaction().
                        replace(R.id.fragmentid, typeFrag).commit();

                break;

        }


    }


    @Override
    protected void onDestroy() {
        // A profile answer arriving after the screen is gone must not load into its views.
        if (mTask != null) {
            mTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Left empty: this screen shows no loading indicator of its own.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }


}
