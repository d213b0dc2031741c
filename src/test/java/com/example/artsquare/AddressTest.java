/*
 * Drives the address screen against the test server for a signed-in user: adding with form checks,
 * a second default, editing, deleting, picking a row to return it, and failed delete calls. Each
 * test signs in a user whose stored addresses it relies on: user 2 starts with none and user 4
 * with one. The screen switches between an empty notice, the list and the add or edit form, and
 * the tests check which of them is visible and read results back from the list's rows.
 */
package com.example.artsquare;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.artsquare.act.MyAddressActivity;
import com.example.artsquare.dialog.DelAddressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses: list, add, edit, default, delete, pick. */
public class AddressTest extends AppTest {

    private static TextView row(RecyclerView list, int i, int id) {
        // Finds a view by id inside row i and returns it as a TextView.
        return row(list, i).findViewById(id);
    }

    @Test
    public void addChecksTheFormThenListsTheNewDefault() {
        signIn("2", "13800000002");
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        // Waiting for the empty notice shows that the list load has finished before the form is
        // opened.
        await(() -> screen.findViewById(R.id.ll_address_wu).getVisibility() == View.VISIBLE);
        click(screen.findViewById(R.id.viewRight));
        // Saving a form with fields missing gives one toast per missing field, in order: name,
        // phone, region, detail.
        click(screen.findViewById(R.id.tv_save_address));
        awaitToast("请输入收货人姓名");
        type(screen, R.id.et_name, "苏青");
        click(screen.findViewById(R.id.tv_save_address));
        awaitToast("请输入收货人电话");
        type(screen, R.id.et_phone, "13800000002");
        click(screen.findViewById(R.id.tv_save_address));
        awaitToast("请选择省市区");
        click(screen.findViewById(R.id.et_address));
        pick(1, 0, 1);
        assertTrue(((TextView) screen.findViewById(R.id.et_address)).getText().length() > 0);
        click(screen.findViewById(R.id.tv_save_address));
        awaitToast("请输入详细地址");
        type(screen, R.id.et_address_info, "南京路1号");
        click(screen.findViewById(R.id.tv_save_address));
        awaitToast("添加成功");
        RecyclerView list = screen.findViewById(R.id.recyview);
        await(() -> list.getAdapter().getItemCount() == 1 && screen.findViewById(R.id.ll_list_address).getVisibility() == View.VISIBLE);
        // The row shows province, city, area and detail joined with no separators.
        assertEquals("上海市上海市徐汇区南京路1号", row(list, 0, R.id.et_content).getText().toString());
        // A user's first address is marked default even though the switch was not touched.
        assertEquals(View.VISIBLE, row(list, 0, R.id.tv_moren).getVisibility());
    }

    @Test
    public void anotherDefaultThenEditKeepsItsOwnRegionThenDelete() {
        signIn("4", "13800000004");
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyview);
        await(() -> list.getAdapter().getItemCount() == 1);
        click(screen.findViewById(R.id.viewRight));
        type(screen, R.id.et_name, "王小红");
        type(screen, R.id.et_phone, "13800000004");
        click(screen.findViewById(R.id.et_address));
        pick(0, 0, 0);
        type(screen, R.id.et_address_info, "公司");
        // Turning the switch on makes the new address the default, and the count below checks that
        // exactly one row still shows the mark.
        click(screen.findViewById(R.id.sw_moren));
        click(screen.findViewById(R.id.tv_save_address));
        awaitToast("添加成功");
        await(() -> list.getAdapter().getItemCount() == 2);
        int defaults = 0;
        for (int i = 0; i < 2; i++) {
            defaults += row(list, i, R.id.tv_moren).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, defaults);

        // The region the picker gave the new address is not sent for the one edited next.
        click(row(list, 0).findViewById(R.id.iv_bianji));
        // Row 0 is the user's original address; its form fills in later, so the name is awaited
        // before it is changed.
        EditText name = screen.findViewById(R.id.et_name);
        await(() -> "王小明".equals(name.getText().toString()));
        name.setText("王大明");
        click(screen.findViewById(R.id.tv_save_address));
        awaitToast("修改成功");
        await(() -> "王大明".equals(row(list, 0, R.id.tvname).getText().toString()));
        // The unchanged region text shows that the edit kept the address's own region.
        assertEquals("广东省广州市天河区体育西路100号", row(list, 0, R.id.et_content).getText().toString());

        click(row(list, 0).findViewById(R.id.iv_shanchu));
        // Delete asks for confirmation in a dialog, and only the confirm button removes the
        // address.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit));
        awaitToast("删除成功");
        await(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void pickingARowReturnsIt() {
        signIn("4", "13800000004");
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        clickRow(screen.findViewById(R.id.recyview), 0);
        // Picking a row sets result code 100 and returns the address id inside the "bundle" extra.
        assertEquals(100, shadowOf(screen).getResultCode());
        Bundle bundle = shadowOf(screen).getResultIntent().getBundleExtra("bundle");
        assertEquals("301", bundle.getString("addressid"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backFromEditingShowsTheListAgain() {
        signIn("4", "13800000004");
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyview);
        await(() -> list.getAdapter().getItemCount() == 1);
        click(row(list, 0).findViewById(R.id.iv_bianji));
        await(() -> screen.findViewById(R.id.ll_add_address).getVisibility() == View.VISIBLE);
        // Back from the form returns to the list and not to the empty notice, since the user still
        // has an address.
        click(screen.findViewById(R.id.viewLeft));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_list_address).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_address_wu).getVisibility());
    }

    @Test
    public void aCityWithoutAreasIsSavedAsTheRegion() {
        signIn("2", "13800000002");
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        await(() -> screen.findViewById(R.id.ll_address_wu).getVisibility() == View.VISIBLE);
        click(screen.findViewById(R.id.viewRight));
        type(screen, R.id.et_name, "苏青");
        type(screen, R.id.et_phone, "13800000002");
        click(screen.findViewById(R.id.et_address));
        // A city without areas is saved as the region, so the row shows province and city followed
        // by the detail.
        pick(3, 2);
        type(screen, R.id.et_address_info, "南城路1号");
        click(screen.findViewById(R.id.tv_save_address));
        awaitToast("添加成功");
        RecyclerView list = screen.findViewById(R.id.recyview);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("广东省东莞市南城路1号", row(list, 0, R.id.et_content).getText().toString());
    }

    @Test
    public void deleteReportsAnErrorStatusOrNoServerAndCloses() {
        signIn("4", "13800000004");
        MyAddressActivity screen = Robolectric.buildActivity(MyAddressActivity.class).setup().get();
        // Two failures in turn: a base path the server does not serve, answered with Not Found,
        // and a closed port that cannot be reached. The toast has to carry that text, and the
        // dialog closes either way.
        String[][] failures = {{server.baseUrl().replace("/artsquare/", "/gone/"), "Not Found"},
                {"http://127.0.0.1:1/artsquare/", "Failed to connect to /127.0.0.1:1"}};
        for (String[] failure : failures) {
            System.setProperty("artsquare.server", failure[0]);
            // Each round builds a new dialog after setting the property, so its delete call goes
            // to that round's address.
            Dialog dialog = new DelAddressDialog(screen, R.style.MyDialogStyle, "301");
            dialog.show();
            click(dialog.findViewById(R.id.btn_commit));
            awaitToast(failure[1]);
            assertFalse(dialog.isShowing());
        }
    }
}
