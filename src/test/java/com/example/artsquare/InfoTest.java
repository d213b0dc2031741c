package com.example.artsquare;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.act.HelpActivity;
import com.example.artsquare.act.InfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Help centre, about us, the agreement (jobs 48–50). */
public class InfoTest extends AppTest {

    @Test
    public void helpListOpensAnArticle() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        clickRow(help.findViewById(R.id.recyview), 1);
        InfoActivity info = next(help, InfoActivity.class);
        TextView title = info.findViewById(R.id.tv_info);
        await(() -> title.getText().length() > 0);
        assertEquals("如何申请退款或退货", title.getText().toString());
    }
}
