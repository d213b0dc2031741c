/*
 * Shows an after-sales detail screen for one item that arrives as JSON in the launching intent.
 * onCreate sets the layout, binds the views, then sets up the toolbar and fills in the goods
 * fields. Binding has to come before both steps because they write to the bound fields. Clicks on
 * the confirm button and on the refund card both arrive at onViewClicked, which branches on the
 * view id and shows a short toast.
 */
package com.example.artsquare.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.artsquare.R;
import com.example.artsquare.bean.GoodsBean;
import com.example.artsquare.utils.EditTextWithDel;
import com.example.artsquare.utils.RoundImageView;
import com.example.artsquare.utils.XCRoundImageView;
import com.google.gson.Gson;

public class AfterMarketWithImageActivity extends AppCompatActivity {
    @BindView(R.id.my_toolbar)
    Toolbar myToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.conFirmBtn)
    Button conFirmBtn;
    @BindView(R.id.user_image)
    XCRoundImageView userImage;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.goods_image)
    RoundImageView goodsImage;
    @BindView(R.id.goods_price)
    TextView goodsPrice;
    @BindView(R.id.goods_name)
    TextView goodsName;
    @BindView(R.id.goods_nums)
    TextView goodsNums;
    @BindView(R.id.refundType)
    TextView refundType;
    @BindView(R.id.refundLayout)
    CardView refundLayout;
    @BindView(R.id.refundMoney)
    TextView refundMoney;
    @BindView(R.id.refundResult)
    EditTextWithDel refundResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_market_with_image);
        ButterKnife.bind(this);

        initToolbar();
        initInfo();

    }

    private void initToolbar() {
        // The title goes into a custom TextView while the action bar's own title is hidden below,
        // so only this text shows.
        toolbarTitle.setText("详情");
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar is non-null because a toolbar was just installed; the up arrow's tap is
        // handled by the navigation listener below, which simply closes the screen.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initInfo() {
        Intent intent = getIntent();
        // The caller must put the whole GoodsBean, serialized as JSON, under the key "GoodsBean";
        // without it fromJson returns null and the first getter call below throws.
        String detailToAfterWithImageData = intent.getStringExtra("GoodsBean");
        Gson gson = new Gson();
        GoodsBean goodsBean = gson.fromJson(detailToAfterWithImageData, GoodsBean.class);

        userName.setText(goodsBean.getUserName());
        Glide.with(this).load(goodsBean.getUserImageUrl()).into(userImage);
        Glide.with(this).load(goodsBean.getGoodsImageUrl()).into(goodsImage);
        goodsName.setText(goodsBean.getGoodsName());
        // Quantity is shown with a prefix, so a goods num of 2 displays as "x2".
        goodsNums.setText("x" + goodsBean.getGoodsNum());
        goodsPrice.setText("￥" + goodsBean.getGoodsPrice());
        // The refund shown is the unit goods price, not multiplied by quantity; a price of 99 with
        // quantity 2 shows "￥99" in both price fields.
        refundMoney.setText("￥" + goodsBean.getGoodsPrice());
    }

    @OnClick({R.id.conFirmBtn, R.id.refundLayout})
    public void onViewClicked(View view) {
        // Both annotated views route here; the id picks the toast, and any other id does nothing.
        switch (view.getId()) {
            case R.id.conFirmBtn:
                Toast.makeText(this, "hahahha", Toast.LENGTH_SHORT).show();
                break;
            case R.id.refundLayout:
                Toast.makeText(this, "hehhehe", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
