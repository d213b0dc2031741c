/*
 * Shows an order confirmation screen for one goods item and submits it for payment. confirm()
 * loads the order details for goodsId and the stored user id, fills the views and seeds the shared
 * state (quantity, unit price, freight and total) that the plus and minus buttons then recompute.
 * The address row opens MyAddressActivity, and its result replaces addresId and the address
 * labels. The confirm button posts a PayOrderBean and opens PayOrderDialog with the current total.
 * Payment outcomes come back as PayOrderTemp events through EventBus, which is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.example.artsquare.act

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.example.artsquare.LoginActivity
import com.example.artsquare.R
import com.example.artsquare.bean.ConfirmOrderBean
import com.example.artsquare.bean.PayOrderBean
import com.example.artsquare.bean.SubmitBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.dialog.PayOrderDialog
import com.example.artsquare.eventbean.FinishOrderBean
import com.example.artsquare.eventbean.PayOrderTemp
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.SPHelper
import com.zennomex.pt.transport.map.HttpRepository
import kotlinx.android.synthetic.main.activity_comfir_order.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ComfirOrderActivity : AppCompatActivity() {
	/**
	 * Freight added to every total; stays 0.0 unless the confirm response carries a non-null
	 * freight.
	 */
	var strYunFei: Double = 0.0
	/**
	 * Payable total (count times unit price plus freight), passed as text to PayOrderDialog.
	 */
	var zong: Double = 0.0
	private var zongJia: String = ""
	/**
	 * Quantity, seeded from goodsCount in the confirm response; the minus button never takes it
	 * below 1.
	 */
	var strGoodsNum: Int? = 0
	var strGoodsPrice: Double? = 0.0
	var spHelper: SPHelper? = null
	/**
	 * Address sent with the order: set by confirm() from the server's address, then replaced by
	 * onActivityResult when the user picks another.
	 */
	var addresId: String? = ""
	var goodsId: String? = ""
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_comfir_order)
		// The isRegistered check avoids registering the same subscriber twice, which EventBus
		// rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this)
		}
		spHelper = SPHelper(this, "appSeeting")
		// On Lollipop and above the status bar becomes transparent with a light-bar flag over a
		// stable layout; on KitKat the translucent bar flags are used instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			val window = window
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
			window.decorView.systemUiVisibility =
				View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			window.statusBarColor = Color.TRANSPARENT
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
		}
		goodsId = intent.getStringExtra("goodsId")
		tvTitle?.text = "确认订单"
		viewLeft?.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				finish()
			}

		})
		// confirm() only starts an asynchronous request, so the listeners below are attached
		// before its response arrives.
		confirm()
		iv_remove?.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				// Minus acts only when the count exceeds 1. Example: count 3, price 20.0, freight
				// 5.0 gives count 2, item total ¥40.00 and payable ¥45.00.
				if (strGoodsNum!! > 1) {
					strGoodsNum = strGoodsNum!! - 1
					goodsNums?.setText(strGoodsNum.toString() + "")
					val d = strGoodsNum!!.toDouble()
					var zong1 = d * strGoodsPrice!!
					zong = strYunFei + zong1
					zongJia = String.format("%.2f", zong)
					tv_zongjia?.setText("¥" + String.format("%.2f", zong1))
					tv_yifu?.setText("¥" + String.format("%.2f", zong))
				}
			}

		})
		iv_add?.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				// Same recomputation as minus but with no bound; tv_zongjia shows goods only,
				// while tv_yifu adds freight.
				strGoodsNum = strGoodsNum!! + 1
				goodsNums?.setText(strGoodsNum.toString() + "")
				val d = strGoodsNum!!.toDouble()
				var zong1 = d * strGoodsPrice!!
				zong = strYunFei + zong1
				tv_zongjia?.setText("¥" + String.format("%.2f", zong1))
				tv_yifu?.setText("¥" + String.format("%.2f", zong))
			}

		})
		conFirmBtn?.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				// confirm() puts this placeholder text in the label when no recipient name exists.
				// While it is still there, no address has been chosen and submission is blocked
				// with a toast.
				if (customerName.text.toString() == "请选择地址") {
					var toast = Toast.makeText(this@ComfirOrderActivity, "请选择地址", Toast.LENGTH_SHORT)
					toast.show()
				} else {
					var payOrder = PayOrderBean()
					payOrder.addressId = addresId
					// The count is read back from the displayed text, which the buttons keep in
					// step with strGoodsNum.
					payOrder.count = goodsNums?.text.toString()
					payOrder.goodsId = goodsId
					// The user id comes from shared preferences under KeyUitls.id, with an empty
					// string as default.
					payOrder.userId = "" + spHelper?.getSharedPreference(KeyUitls.id, "")
					payOrder.remark = et_beizhu?.text.toString()
					// The Call is built on the IO dispatcher and enqueued from Main. Retrofit runs
					// the request on its own thread and delivers callbacks on the Android main
					// thread, where the dialog can be shown.
					GlobalScope.launch(Dispatchers.IO) {
						val call = ApiClient().getInstance()?.api?.payOrder(payOrder)
						withContext(Dispatchers.Main) {
							call?.enqueue(object : Callback<SubmitBean> {
								override fun onFailure(call: Call<SubmitBean>, t: Throwable) {}
								override fun onResponse(
									call: Call<SubmitBean>,
									response: Response<SubmitBean>
								) {
									when {
										// Only code 10200 opens PayOrderDialog, which gets the
										// current zong as text and the returned orderId; any other
										// code is ignored.
										response.body()?.code == 10200 -> {
											PayOrderDialog(
												this@ComfirOrderActivity,
												R.style.MyDialogStyle,
												"" + zong,
												response.body()?.data!!.orderId
											).show()
										}
									}
								}

							})
						}
					}
				}
			}

		})
		rl_address?.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				var intent = Intent(this@ComfirOrderActivity, MyAddressActivity::class.java)
				// Request code 1; the chosen address returns through onActivityResult.
				startActivityForResult(intent, 1)
			}

		})
	}

	/**
	 * Fetches order details and fills the address, user, goods and price views. It also sets
	 * strGoodsNum, strGoodsPrice, strYunFei and zong for the buttons. When the code is not 10200,
	 * the server message is shown as a toast instead.
	 */
	private fun confirm() {
		GlobalScope.launch(Dispatchers.IO) {
			val confirm = HttpRepository.apiService?.confirm(
				"" + spHelper?.getSharedPreference(KeyUitls.id, ""),
				goodsId
			)
			withContext(Dispatchers.Main) {
				confirm?.enqueue(object : Callback<ConfirmOrderBean> {
					override fun onFailure(call: Call<ConfirmOrderBean>, t: Throwable) {}
					override fun onResponse(
						call: Call<ConfirmOrderBean>,
						response: Response<ConfirmOrderBean>
					) {
						when {
							response.body()?.code != 10200 -> {
								var toast = Toast.makeText(
									this@ComfirOrderActivity,
									"" + response.body()?.message,
									Toast.LENGTH_SHORT
								)
								toast.show()
							}
							else -> {
								var data = response.body()?.data
								addresId = data?.address?.id
								strGoodsNum = data?.goodsCount
								// A missing recipient name leaves the placeholder that the confirm
								// button checks for.
								if (data?.address?.receptName == null) {
									customerName?.text = "请选择地址"
								} else {
									customerName?.text =
										"" + data?.address?.receptName + "   " + data?.address?.receptPhone
								}
								if (data?.address?.receptAddress == null) {
									address?.text = ""
								} else {
									address?.text = "" + data?.address?.receptAddress
								}
								// The avatar is center-cropped and wrapped in a circular
								// RoundedBitmapDrawable before display.
								Glide.with(this@ComfirOrderActivity)
									.load("" + data?.photo)
									.asBitmap()
									.centerCrop()
									.into(object : BitmapImageViewTarget(userImage) {
										override fun setResource(resource: Bitmap) {
											val circularBitmapDrawable =
												RoundedBitmapDrawableFactory.create(
													this@ComfirOrderActivity.resources,
													resource
												)
											circularBitmapDrawable.isCircular = true
											userImage.setImageDrawable(circularBitmapDrawable)
										}

									})

								userName?.text = data?.nickName
								Glide.with(this@ComfirOrderActivity)
									.load(data?.goodsImg)
									?.into(goodsImage)
								goodsName?.text = data?.goodsName
								strGoodsPrice = data?.goodsPrice
								goodsPrice?.text = "¥" + data?.goodsPrice
								goodsNums?.text = "" + data?.goodsCount
								// The initial totals show the server's goodsAmount and amount;
								// after a button press they show locally computed values.
								tv_zongjia?.text = "¥" + data?.goodsAmount
								if (data?.freight != null){
									strYunFei = data?.freight!!
								}
								// Starting amount handed to the pay dialog: count times unit price
								// plus freight, e.g. 2 x 30.0 + 5.0 = 65.0. The + and - buttons
								// recompute it from the current count.
								zong = (strGoodsNum ?: 1) * data!!.goodsPrice!! + strYunFei
								tv_price?.text = "¥" + data!!.freight
								tv_yifu?.text = "¥" + data?.amount
							}
						}
					}

				})
			}
		}
	}

	/**
	 * Receives payment results on the main thread. "1" shows a toast and closes. The second fixed
	 * message opens LoginActivity, stores false under KeyUitls.login, posts FinishOrderBean("1")
	 * for other subscribers and closes. Any other text is only shown as a toast.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun eventBean(bean: PayOrderTemp) {
		if (bean.s == "1") {
			var toast = Toast.makeText(
				this@ComfirOrderActivity,
				"支付成功",
				Toast.LENGTH_SHORT
			)
			toast.show()
			finish()
		} else {
			if (bean.s == "请先登录") {
				var toast = Toast.makeText(
					this@ComfirOrderActivity,
					bean.s,
					Toast.LENGTH_SHORT
				)
				toast.show()
				startActivity<LoginActivity>()
				spHelper?.put(KeyUitls.login, false)
				EventBus.getDefault().post(FinishOrderBean("1"))
				finish()
			} else {
				var toast = Toast.makeText(
					this@ComfirOrderActivity,
					bean.s,
					Toast.LENGTH_SHORT
				)
				toast.show()
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Only resultCode 100 is handled. The picked address arrives in a Bundle extra named
		// "bundle" and overwrites addresId and both address labels.
		if (resultCode == 100) {
			addresId =
				data?.getBundleExtra("bundle")?.getString("addressid")
			var address = data?.getBundleExtra("bundle")?.getString("address")
			var phone = data?.getBundleExtra("bundle")?.getString("phone")
			var name = data?.getBundleExtra("bundle")?.getString("name")
			customerName?.text = name + "    " + phone
			this.address?.text = address
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// Pairs with the register in onCreate, so the destroyed activity stops receiving
		// PayOrderTemp events.
		EventBus.getDefault().unregister(this)
	}

	override fun onPause() {
		super.onPause()
	}
}
