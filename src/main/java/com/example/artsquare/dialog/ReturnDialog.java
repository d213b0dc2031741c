/*
 * Cancelable bottom sheet offering two return choices, reported only by posting a StatuesMess
 * event on the default EventBus and then closing. The tv_return view posts "1" and tv_return_huo
 * posts "2". Whatever subscribes to StatuesMess decides what each value means, and the caller gets
 * nothing back directly.
 */
package com.example.artsquare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.artsquare.R;
import com.example.artsquare.eventbean.StatuesMess;

import org.greenrobot.eventbus.EventBus;

public class ReturnDialog extends Dialog {
    private Context context;
    private TextView tv_title, tv_info;
    private TextView tv_return;
    private TextView tv_return_huo;
    String id;

    public ReturnDialog(Context context, int theme,String id) {
        super(context, theme);
        this.context = context;
        this.id=id;
    }

    protected ReturnDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.return_dialog, null, false);
        setContentView(view);
        tv_title = view.findViewById(R.id.tv_title);
        tv_return = view.findViewById(R.id.tv_return);
        tv_return_huo = view.findViewById(R.id.tv_return_huo);
        // Tapping outside or pressing Back closes the sheet without posting any event, which
        // listeners see as no choice made.
        setCancelable(true);//允许取消
        //选择dialog的样式
        Window w = getWindow();
        // Bottom gravity with full width and wrapped height makes the dialog sit as a strip along
        // the bottom edge of the screen.
        w.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);

        tv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before dismiss, so subscribers get the choice even though
                // the sheet closes in the same tap.
                EventBus.getDefault().post(new StatuesMess("1"));
                dismiss();
            }
        });
        tv_return_huo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new StatuesMess("2"));
                dismiss();
            }
        });




    }
}
