/*
 * Screen for filing an after-sales request on one order. It loads order or refund details from the
 * server, lets the user pick evidence pictures, uploads them one after another, and hands the
 * joined picture URLs, reason and amount to a confirmation dialog. onCreate reads the "from" and
 * "orderid" extras to choose which detail request to send, and in the background it fetches the
 * upload token and domain that setList needs later. The shared list holds the uploaded URLs
 * followed by one empty entry. onActivityResult removes that entry, setList and the Handler chain
 * the uploads and append it again after the last picture, and onViewClicked leaves it out when
 * joining. EventBus events set the request type, delete pictures, deliver order details and report
 * the submit result.
 */
package com.example.artsquare.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dckj.android.errands.utils.NetUtils;
import com.example.artsquare.R;
import com.example.artsquare.adapter.PiAdapter;
import com.example.artsquare.bean.AfterMarketBean;
import com.example.artsquare.bean.DelPic;
import com.example.artsquare.bean.OrderInfoBean;
import com.example.artsquare.bean.TokenBean;
import com.example.artsquare.bean.TuiKuanBean;
import com.example.artsquare.config.KeyUitls;
import com.example.artsquare.dialog.LoadingDialog;
import com.example.artsquare.dialog.ReturnDialog;
import com.example.artsquare.dialog.TsDialog;
import com.example.artsquare.eventbean.StatuesMess;
import com.example.artsquare.eventbean.TuiKuanStatus;
import com.example.artsquare.mvp.ApiClient;
import com.example.artsquare.utils.EditTextWithDel;
import com.example.artsquare.utils.HttpUtils;
import com.example.artsquare.utils.PicassoImageLoader;
import com.example.artsquare.utils.QiNiuCallBack;
import com.example.artsquare.utils.SPHelper;
import com.zennomex.pt.transport.utils.GsonUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageLoader;
import com.yancy.imageselector.ImageSelector;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AfterMarketActivity extends AppCompatActivity {


    @BindView(R.id.toolbarTielt)
    TextView toolbarTielt;
    @BindView(R.id.myToolbar)
    Toolbar myToolbar;
    @BindView(R.id.userImage)
    ImageView userImage;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.goodsImage)
    ImageView goodsImage;
    @BindView(R.id.goodsName)
    TextView goodsName;
    @BindView(R.id.goodsType)
    TextView goodsType;
    @BindView(R.id.goodsNums)
    TextView goodsNums;
    @BindView(R.id.goodsPrice)
    TextView goodsPrice;
    @BindView(R.id.refundMoney)
    TextView refundMoney;
    @BindView(R.id.refundResult)
    EditTextWithDel refundResult;
    @BindView(R.id.gridView)
    GridView gridView;

    @BindView(R.id.btnLayout)
    RelativeLayout btnLayout;
    @BindView(R.id.confirmBtn)
    Button conFirmBtn;


    private PiAdapter adapter;
    private LoadingDialog dialog;
    @BindView(R.id.ll_pingzheng)
    LinearLayout llPingZheng;
    private String token;
    private String domain;
    /**
     * Uploaded picture URLs, kept with one empty entry at the end. onActivityResult removes that
     * entry before uploading, the Handler appends it again when the chain ends, and onViewClicked
     * skips the last index when joining.
     */
    private ArrayList<String> list =new ArrayList<>();
    private int imgSize=3;
    /**
     * This Handler is built without a Looper argument, so it binds to the thread that constructs
     * the activity, the main thread. That lets the upload threads hand the next step back to the
     * UI thread.
     */
    private Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 1 means pictures remain, so the next upload starts. Any other value ends the
            // chain: the empty entry is restored, the grid is refreshed and the loading dialog is
            // hidden.
            if (msg.what==1) {

                setList(mSelected);
            }else {
                list.add("");
                adapter.setmList(list);
                dialog.hide();
            }
        }
    };
    /**
     * Index into mSelected of the picture currently uploading. onActivityResult resets it to 0 and
     * each upload callback advances it.
     */
    private int picNum=0;
    /**
     * Local file paths of the latest pick, in picker order. setList reads from here.
     */
    private ArrayList<String> mSelected=new ArrayList<>();
    /**
     * Request type sent in TuiKuanBean. eventB sets 0 for the 退款 label and 1 for 退货; 0 is also the
     * starting value.
     */
    private int tuiType=0;
    private String mMoney;
    private String goodsId;
    private SPHelper spHelper;
    @BindView(R.id.rl_tuikuan)
    RelativeLayout rlTuiKuan;
    @BindView(R.id.tv_tuikuan)
    TextView tvTuiKuan;
    //判断申请退款还是退货，从哪里过来
    private String from;
    /**
     * Order id from the intent. Detail requests are sent only when it is non-null and non-empty.
     */
    private String orderid;
    /**
     * Created in initLayout. It holds the close timer from showDialog so that onPause can cancel
     * it.
     */
    CompositeDisposable  disposable;
    /**
     * Centered, untitled "提交成功" dialog built in initLayout and shown by showDialog before the
     * screen closes.
     */
    Dialog dg;
    /**
     * Filled by getOrderDetails or by the sticky EventBus event. onViewClicked needs it when from
     * is "1".
     */
    private OrderInfoBean.DataBean orderBean;
    /**
     * Filled by getDetails. onViewClicked needs it whenever from is not "1".
     */
    private AfterMarketBean.DataBean goodsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_market);
        // Views are bound before EventBus registration, so a sticky OrderInfoBean.DataBean
        // delivered during register can already fill them.
        ButterKnife.bind(this);
        from = getIntent().getStringExtra("from");
        orderid=getIntent().getStringExtra("orderid");
        dialog=new LoadingDialog(this);


        if (!EventBus.getDefault().isRegistered(this)) {
            //保证将该Activity注册一次
            EventBus.getDefault().register(this);
        }
        spHelper=new SPHelper(this,"appSeeting");
        initToolbar();

        // This must run before onPause can be called, because it creates the CompositeDisposable
        // that onPause clears.
        initLayout();
        //根据orderid请求数据回显
        if (!(orderid ==null) &&!orderid.equals("")) {
          // "2" loads the existing refund record, including its evidence pictures. Any other value
          // loads the plain order details.
          if (from.equals("2")) {
              getDetails();
          }else {
              getOrderDetails();
            }
        }

        //初始化gridview
        list.add("");
        // The empty entry added just above is the grid's only item at start. The adapter keeps a
        // reference to this same list, so later setmList calls refresh it.
        adapter=new PiAdapter(this, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new PicassoImageLoader());   //设置图片加载器
                imagePicker.setCrop(false);
                // The picker limit shrinks as the list grows. With only the empty entry, 4 − 1
                // gives 3; after two uploads the list is [url, url, ""], so 4 − 3 gives 1.
                imagePicker.setSelectLimit(4 - list.size());

                Intent intent = new Intent(AfterMarketActivity.this, ImageGridActivity.class);
                // The result comes back in onActivityResult, which does not check the request code
                // or result code, only that data is non-null.
                startActivityForResult(intent, 10002);
            }
        });
        //退款、退货弹窗选择
        rlTuiKuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The dialog's choice comes back as a StatuesMess event handled by eventB.
              new ReturnDialog(AfterMarketActivity.this,R.style.MyDialogStyle,"").show();
            }
        });
        //一键取图片的token之类的
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The upload token and domain are fetched once per screen. Retrofit's enqueue
                // delivers the callback on Android's main thread.
                new ApiClient().getInstance()
                        .getApi()
                        .getMtoken()
                        .enqueue(new Callback<TokenBean>() {
                            @Override
                            public void onResponse(Call<TokenBean> call, Response<TokenBean> response) {
                                // Both fields are set only on code 10200. Until then token and
                                // domain stay null, and setList passes them as they are.
                                if (response.body() != null && response.body().getCode()==10200) {
                                    domain=response.body().getData().getDomain();
                                    token=response.body().getData().getToken();

                                }
                            }

                            @Override
                            public void onFailure(Call<TokenBean> call, Throwable t) {
                                Toast.makeText(AfterMarketActivity.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }).start();

    }
    //根据ordeiId请求售后详情
    private void getDetails() {
        // Posts the order id and parses the whole body into AfterMarketBean on the network
        // callback thread. UI work is then posted with runOnUiThread.
        Map<String,String>map=new HashMap<>();
        map.put("orderId",""+orderid);
        NetUtils.Companion.getInstance().postDataAsynToNet("http://server.example/artsquare/api/sale/order/refund/detail", map, new NetUtils.MyNetCall() {
            @Override
            public void success(@NotNull okhttp3.Call call, @NotNull okhttp3.Response response) throws IOException {
              // The body is read once here. A null parse result falls through to the error branch
              // below.
              final AfterMarketBean mresult=GsonUtil.INSTANCE.GsonToBean(response.body().string(),AfterMarketBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have closed while the request was in flight, so views
                        // are left untouched.
                        if (isDestroyed()) {
                            return;
                        }
                        // 10200 is the success code that every server check in this screen tests
                        // for.
                        if (mresult != null && mresult.getCode()==10200) {
                            goodsBean=mresult.getData();
                            initInfo(goodsBean);
                        }else {
                            // The server's message is shown, or the HTTP status message when the
                            // body could not be parsed.
                            Toast.makeText(AfterMarketActivity.this, ""+(mresult == null ? response.message() : mresult.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void failed(@NotNull okhttp3.Call call, @NotNull IOException e) {
                // IOException failures also arrive off the UI thread, so the Toast is posted to
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AfterMarketActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    //订单详情
    private void getOrderDetails() {
        // Same flow as getDetails, but it parses OrderInfoBean and fills orderBean. That is the
        // bean onViewClicked uses when from is "1".
        Map<String,String>map=new HashMap<>();
        map.put("orderId",""+orderid);
        NetUtils.Companion.getInstance().postDataAsynToNet("http://server.example/artsquare/api/sale/order/detail", map, new NetUtils.MyNetCall() {
            @Override
            public void success(@NotNull okhttp3.Call call, @NotNull okhttp3.Response response) throws IOException {
                final OrderInfoBean mresult=GsonUtil.INSTANCE.GsonToBean(response.body().string(),OrderInfoBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        if (mresult != null && mresult.getCode()==10200) {
                            orderBean=mresult.getData();
                            initOrderInfo(orderBean);
                        }else {
                            Toast.makeText(AfterMarketActivity.this, ""+(mresult == null ? response.message() : mresult.getMessage()), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            @Override
            public void failed(@NotNull okhttp3.Call call, @NotNull IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(AfterMarketActivity.this, ""+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }

    //初始化布局
    private void initLayout() {
        // Builds the close-on-success dialog once, so showDialog only has to show it.
        disposable= new CompositeDisposable();
        dg = new Dialog(this, R.style.CustomDialog);
        dg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dg.setContentView(R.layout.item_dialog);
        Window dialogWindow = dg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        TextView textViewTs= (TextView) dg.findViewById(R.id.dialogAction);
        // The message text is fixed here, so every show of dg reads "提交成功".
        textViewTs.setText("提交成功");
        dialogWindow.setAttributes(lp);
    }

    //弹出选择图片dialog
    private void openXiangce(int requestCode , int maxSelectSize) {
        // Opens the ImageSelector library in multi-select mode with camera entry and at most
        // maxSelectSize picks, loading thumbnails through GlideLoader. requestCode is not
        // forwarded.
        ImageSelector.open(new ImageConfig
                .Builder(
                this,
                new GlideLoader())
                .mutiSelect()
                .mutiSelectMaxSize(maxSelectSize)
                .filePath("/ImageSelector/Pictures")
                .showCamera()
                .build());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent, as from a cancelled pick, leaves the list and its empty entry
        // unchanged.
        if (data != null) {
            dialog.show();
            mSelected.clear();
            // Drops the trailing empty entry so that new URLs are appended directly after the
            // existing ones.
            list.remove(list.size()-1);
            picNum=0;
            // The library returns the picked pictures as a serializable ArrayList of ImageItem
            // under EXTRA_RESULT_ITEMS.
            ArrayList<ImageItem>  Selected = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            Log.d("Matisse", "mSelected: " + Selected.size());
            for (int i = 0; i <Selected.size(); i++) {
                String s = getFilePath(this, Selected.get(i).uri);
                Log.d("Matisse", "mSelected: " + s);
                mSelected.add(s);
                // Uploads start only once every path is in mSelected. setList then walks them one
                // at a time from picNum 0.
                if (i==Selected.size()-1) {
                    setList(mSelected);
                }
            }


        }
    }
    /**
     * Turns a picker Uri into a file-system path. A null Uri gives null, a Uri with no scheme or a
     * file scheme gives its path, and a content Uri gives the MediaStore DATA column. Any other
     * scheme gives null.
     */
    public static String getFilePath(Context context, Uri uri) {
        String filePath = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null)
            filePath = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks only for the DATA column. A null cursor or an empty result leaves filePath
            // null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        filePath = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        // Callers receive null whenever no path was found. onActivityResult stores that value in
        // mSelected unchanged.
        return filePath;
    }
    /**
     * Uploads one picture, mSelected[picNum], per call on a new thread. Each callback sends a
     * Handler message: what 1 makes the Handler call setList again for the next picture, and what
     * 0 ends the chain.
     */
    private void setList(ArrayList<String>mSelected){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // token and domain come from the getMtoken request started in onCreate.
                HttpUtils.upPicToQiNiu(""+mSelected.get(picNum), token, domain, new QiNiuCallBack(AfterMarketActivity.this,true) {
                    @Override
                    protected void upPicToQiNiuSuccess(String qiNiuCallBack, String key) {
                       // The public URL is the domain joined to the returned key with a slash.
                       // That URL is what goes into list and, later, into the submitted picture
                       // string.
                       String url=domain+"/"+key;
                        Log.d("Matisse", "mSelected:picNum "+picNum );

                        // Example with three pictures: picNum 0 and 1 send what 1, so the chain
                        // continues; picNum 2 equals size − 1 and sends what 0. The list ends as
                        // [u0, u1, u2, ""].
                        if (picNum==mSelected.size()-1) {
                            list.add(url);
                            Message message =new Message();
                            message.what=0;
                            handler.sendMessage(message);
                        }else {
                            list.add(url);
                            Message message =new Message();
                            message.what=1;
                            handler.sendMessage(message);
                        }


                        // The index moves forward only after the message is sent.
                        picNum++;

                    }

                    @Override
                    protected void onError(String key) {
                        // The error is shown; the next picture goes on, and after the last the slot comes back.
                        picNum++;
                        Message message =new Message();
                        // The index was advanced above, so reaching size means the failed picture
                        // was the last one.
                        message.what=picNum==mSelected.size() ? 0 : 1;
                        handler.sendMessage(message);
                    }
                });
            }
        }).start();

    }

    //初始化toolbar
    private void initToolbar() {
        // The Toolbar becomes the ActionBar with its own title hidden, so only toolbarTielt shows
        // text.
        toolbarTielt.setText("详情");
        setSupportActionBar(myToolbar);
        myToolbar.setNavigationIcon(R.mipmap.left_back);
        ActionBar actionBar=getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon closes the screen without submitting.
                finish();
            }
        });
    }
    /**
     * Fills the header from order details. A null bean leaves the views unchanged, and each
     * picture loads only when its URL is non-null and non-empty.
     */
    private void initOrderInfo(OrderInfoBean.DataBean orderBean) {
        if (orderBean!=null) {
            userName.setText(orderBean.getNickName());
            if (orderBean.getPhoto() !=null&&!orderBean.getPhoto().equals("")) {
                // The avatar is decoded as a Bitmap and wrapped in a circular
                // RoundedBitmapDrawable in setResource, so it shows as a circle.
                Glide.with(this).load(""+orderBean.getPhoto())
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(userImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                userImage.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
            if (orderBean.getGoodsImg() !=null&&!orderBean.getGoodsImg().equals("")) {
                Glide.with(this).load(orderBean.getGoodsImg()).into(goodsImage);
            }
            goodsName.setText(orderBean.getGoodsName());
            // The count gets an "x" prefix, and the price and refund amount get a "¥" prefix.
            goodsNums.setText("x"+orderBean.getGoodsCount());
            goodsPrice.setText("¥"+orderBean.getGoodsPrice());
            refundMoney.setText("¥"+orderBean.getAmount());
        }
    }
    /**
     * Same header fill as initOrderInfo, for a refund record, plus its evidence pictures.
     */
    private void initInfo(AfterMarketBean.DataBean goodsBean) {
        if (goodsBean!=null) {
            userName.setText(goodsBean.getNickName());
            if (goodsBean.getPhoto() !=null&&!goodsBean.getPhoto().equals("")) {
                Glide.with(this).load(""+goodsBean.getPhoto())
                        .asBitmap()
                        .centerCrop()
                        .into(new BitmapImageViewTarget(userImage) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable circularBitmapDrawable =
                                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                                circularBitmapDrawable.setCircular(true);
                                userImage.setImageDrawable(circularBitmapDrawable);
                            }
                        });
            }
            if (goodsBean.getGoodsImg() !=null&&!goodsBean.getGoodsImg().equals("")) {
                Glide.with(this).load(goodsBean.getGoodsImg()).into(goodsImage);
            }
            goodsName.setText(goodsBean.getGoodsName());
            goodsNums.setText("x"+goodsBean.getGoodsCount());
            goodsPrice.setText("¥"+goodsBean.getGoodsPrice());
            refundMoney.setText("¥"+goodsBean.getAmount());
            // A record with pictures replaces the grid's list with them and shows the evidence
            // section. With none, the section is hidden.
            if (goodsBean.getImg().size()>0) {
                // This runs from a runOnUiThread post, so onCreate has already finished and
                // adapter exists.
                adapter.setmList(goodsBean.getImg());
                llPingZheng.setVisibility(View.VISIBLE);
            }else {
                llPingZheng.setVisibility(View.GONE);
            }

        }
    }


    //提交申请数据
    @OnClick(R.id.confirmBtn)
    public void onViewClicked() {
        // Joins every entry except the last one (the empty entry) with commas. For [a, b, ""], i
        // runs 0..1, and at i = 1 (size − 2) b is appended and ppic becomes "a,b". With only the
        // empty entry, ppic stays "".
        StringBuffer pics=new StringBuffer();

        String ppic="";
        // A list of size 1 or less holds no uploaded picture, so nothing is joined.
        if (list.size()>1) {
            for (int i = 0; i <list.size()-1; i++) {
                // ppic is assigned only at the last joined index, so it always holds the whole
                // string.
                if ((list.size()-2)==i) {
                    pics.append(""+list.get(i));
                    ppic=pics.toString();
                }else {
                    pics.append(list.get(i)+",");
                }

            }
        }
        // from "1" needs orderBean; any other value needs goodsBean. A missing bean stops the
        // submit with "没有数据".
        if (from.equals("1") ? orderBean == null : goodsBean == null) {
            Toast.makeText(this,"没有数据",Toast.LENGTH_SHORT).show();
            return;
        }
        // Amount and id come from whichever bean the check above required.
        if (from.equals("1")) {
            mMoney=orderBean.getAmount();
            goodsId=orderBean.getId()+"";
        }else {
            mMoney=""+goodsBean.getAmount();
            goodsId=goodsBean.getId()+"";
        }





        // The user id comes from the "appSeeting" preferences under KeyUitls' id key, with "" when
        // it is absent.
        final TuiKuanBean tuiKuanBean=new TuiKuanBean(
                mMoney,
                ppic,
                goodsId,
                refundResult.getText().toString(),
                tuiType,
                ""+spHelper.getSharedPreference(KeyUitls.INSTANCE.getId(),""));

        // TsDialog receives the bean. The outcome comes back as a TuiKuanStatus event handled by
        // eventBu.
        new TsDialog(this,R.style.MyDialogStyle,"0",tuiKuanBean).show();

    }
    /**
     * Adapter that lets ImageSelector load its thumbnails through Glide.
     */
    class GlideLoader implements ImageLoader {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

    /**
     * Non-cancelable yes/no prompt. "是" shows dg and closes the screen on a timer, and "否" only
     * dismisses the prompt.
     */
    private void showDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(message).setTitle("提示")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dg.show();
                        // interval(1, 5, SECONDS) first emits after 1 s. That first emission
                        // already finishes the activity, so the 5 s period never matters.
                        // observeOn moves it to the main thread from Rx's computation scheduler.
                        Observable.interval(1,5, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        // Registering the subscription lets onPause cancel the
                                        // pending close.
                                        disposable.add(d);
                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        if (dg.isShowing()) {
                                            dg.dismiss();
                                        }
                                        // onNext dismisses dg first, if it is still showing, and
                                        // then closes the screen.
                                        finish();
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The prompt can only be left through one of its two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Pausing before the first tick disposes the timer, so the screen then stays open.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // clear, unlike dispose, leaves the CompositeDisposable usable for a later showDialog.
        disposable.clear();
    }

    /**
     * Registration in onCreate is matched here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //退货的回传
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBu(TuiKuanStatus status){
        // Status "0" counts as success and closes the screen. Any other status is shown as its raw
        // text.
        if ("0".equals(status.getStatus())) {
            Toast.makeText(this,"退款成功",Toast.LENGTH_SHORT).show();

            finish();
        }else {
            Toast.makeText(this,""+status.getStatus(),Toast.LENGTH_SHORT).show();
        }

    }
   //删除图片的回传
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBus(DelPic delPic){
        // Removes the entry at the position carried by the event and then refreshes the grid from
        // the same list.
        list.remove(delPic.getPos());
        adapter.setmList(list);
    }
    //订单详情的回传
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void eventBus(OrderInfoBean.DataBean orderBean) {
        // Sticky, so an order bean posted before this activity registered is still delivered when
        // it registers in onCreate. Storing it lets onViewClicked submit when from is "1".
        this.orderBean = orderBean;
        Log.e("dddd","sssss");
        initOrderInfo(this.orderBean);
    }
    //售后类型
    @Subscribe(threadMode = ThreadMode.MAIN)
      public void eventB(StatuesMess mess){
        // "1" selects 退款 with tuiType 0. Any other value selects 退货 with tuiType 1. The evidence
        // section is shown in both cases.
        if (mess.getS().equals("1")) {
            tuiType=0;
            tvTuiKuan.setText("退款  ");
            llPingZheng.setVisibility(View.VISIBLE);
        }else {
            tuiType=1;
            tvTuiKuan.setText("退货  ");
            llPingZheng.setVisibility(View.VISIBLE);
        }


    }

}
