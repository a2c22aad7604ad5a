/*
 * Drives the category list, goods lists, search with its history, goods details and the ordering
 * tab under Robolectric, against the test server's catalog, carts and favourites. The helpers read
 * the texts of one view id across a list's laid-out rows as one space-separated string and wait
 * until that string matches, because list replies come back asynchronously. A screen reached by a
 * click is started from the intent that screen launched. Two tests hold the server's lock while
 * starting a screen so that its replies are delayed, which checks how a screen behaves when it is
 * paused or destroyed before data comes.
 */
package com.example.daoyidao.haifu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.daoyidao.haifu.activity.CommodityClassificationActivity;
import com.example.daoyidao.haifu.activity.CommodityDetailsActivity;
import com.example.daoyidao.haifu.activity.CommodityOrderActivity;
import com.example.daoyidao.haifu.activity.FirmOrderActivity;
import com.example.daoyidao.haifu.activity.ItemListActivity;
import com.example.daoyidao.haifu.activity.SearchActivity;
import com.example.daoyidao.haifu.app.AppContext;
import com.lhh.ptrrv.library.PullToRefreshRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


import shop.Catalog;
import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Categories, goods lists, search, goods details and the product-ordering tab. */
@Config(qualifiers = "h1000dp")
public class GoodsTest extends AppTest {


    /** Starts the screen the activity started last, once it has started one of that class. */
    private <T extends FragmentActivity> T next(Activity from, Class<T> type) throws Exception {
        // started() yields what the from-screen launched for that class, and it is handed to
        // start() as the new screen's intent.
        return start(type, started(from, type)).get();
    }

    /** The texts of the view id in the list's laid-out rows (0: the row itself), space separated. */
    private static String texts(ViewGroup list, int id) {
        // Only laid-out children are read, so the result covers what is on screen, not the whole
        // adapter.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = id == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(id);
            // A row whose view is not a TextView gives "?", so a wrong id shows up in the compared
            // string.
            out.append(v instanceof TextView ? ((TextView) v).getText() : "?").append(' ');
        }
        return out.toString().trim();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void shows(ViewGroup list, int id, String texts) throws Exception {
        // Waits because the list fills when the server's reply arrives.
        waitFor(() -> texts.equals(texts(list, id)));
    }

    private static void toast(View v, String text) throws Exception {
        // The reset means an earlier toast with the same text cannot end the wait.
        ShadowToast.reset();
        v.performClick();
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Deletes the keyword as the keyboard does (in the same text). */
    private static void clear(Activity search) {
        ((TextView) search.findViewById(R.id.head_search)).getEditableText().clear();
    }

    /**
     * Expects key/value pairs; with an odd count the last key reads past the array's end.
     */
    private static Intent intent(String... extras) {
        Intent i = new Intent();
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    @Test
    public void categoryListSortedByPrice() throws Exception {
        ShopServer.Member m = login();
        // back before the first reply (the server holds its replies): each reply closes its own loading dialog
        ActivityController<CommodityClassificationActivity> typesScreen;
        // While the lock is held the server's replies wait, so the pause and resume run before any
        // reply and leave two loads in flight.
        synchronized (server) {
            typesScreen = start(CommodityClassificationActivity.class, new Intent());
            typesScreen.pause().resume();
        }
        // No loading dialog may remain open after both replies, so each reply closed the dialog it
        // opened.
        assertFalse(dialogShows());
        CommodityClassificationActivity types = typesScreen.get();
        RecyclerView typeList = ((PullToRefreshRecyclerView) types.findViewById(R.id.ptrrv)).getRecyclerView();
        shows(typeList, R.id.tv, "生化试剂 免疫试剂 检验耗材 分子诊断 质控品 检验仪器");
        // Child 2 is the third category, whose goods are the two listed next.
        typeList.getChildAt(2).findViewById(R.id.tx).performClick();
        ItemListActivity list = next(types, ItemListActivity.class);
        RecyclerView rv = list.findViewById(R.id.mRecyclerView);
        shows(rv, R.id.item_title, "真空采血管 一次性吸头");
        // The first price tap sorts low to high, and the second sorts high to low.
        click(list, R.id.price_tx);
        shows(rv, R.id.total_price, "¥8.00 ¥30.00");
        click(list, R.id.price_tx);
        shows(rv, R.id.total_price, "¥30.00 ¥8.00");
        assertEquals("规格：1000个/包", text(rv.getChildAt(1), R.id.item_specifications));

        // the cart icon adds one of the row's spec; the row opens its details
        toast(rv.getChildAt(1).findViewById(R.id.shopping_trolley), "加入成功！");
        assertEquals("51 1", server.carts.of(m).get(0).goodNounId + " " + server.carts.of(m).get(0).number);
        rv.getChildAt(1).findViewById(R.id.detailed_information).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        // The details intent carries the goods id in id and the spec id in typeId.
        assertEquals("5 51", details.getStringExtra("id") + " " + details.getStringExtra("typeId"));

        // a price tap on this list leaves the next list's first price tap low to high
        click(list, R.id.price_tx);
        shows(rv, R.id.total_price, "¥8.00 ¥30.00");
        list.finish();
        ItemListActivity all = start(ItemListActivity.class, intent("id", "0")).get();
        RecyclerView allRv = all.findViewById(R.id.mRecyclerView);
        waitFor(() -> texts(allRv, R.id.item_title).startsWith("肝功能检测试剂盒 血糖检测试剂盒 乙肝五项检测试剂盒"));
        click(all, R.id.price_tx);
        // Low to high across all goods: 8.00, 12.00, 19.99 at the start.
        waitFor(() -> texts(allRv, R.id.item_title).startsWith("一次性吸头 血糖检测试剂盒 肝功能检测试剂盒"));
        click(all, R.id.sales_volume_tx);
        waitFor(() -> texts(allRv, R.id.item_title).startsWith("真空采血管 一次性吸头 血糖检测试剂盒"));
    }

    @Test
    public void searchAndSearchFromHistory() throws Exception {
        SearchActivity search = start(SearchActivity.class, new Intent()).get();
        RecyclerView rv = search.findViewById(R.id.mRecyclerView);
        ViewGroup tags = search.findViewById(R.id.id_flowlayout);
        type(search, R.id.head_search, "试剂");
        click(search, R.id.head_text);
        shows(rv, R.id.item_title, "肝功能检测试剂盒 血糖检测试剂盒 乙肝五项检测试剂盒 新冠核酸检测试剂盒");
        type(search, R.id.head_search, "质控");
        click(search, R.id.head_text);
        shows(rv, R.id.item_title, "生化质控品");
        // A logged-out search hides prices.
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.total_price).getVisibility());  // logged out
        // a word already in the history is searched too
        type(search, R.id.head_search, "试剂");
        // Searching a word already in the history shows a toast and still runs the search.
        toast(search.findViewById(R.id.head_text), "该内容已在历史记录中!");
        shows(rv, R.id.item_title, "肝功能检测试剂盒 血糖检测试剂盒 乙肝五项检测试剂盒 新冠核酸检测试剂盒");

        // cleared, the history shows; a tag searches its word
        clear(search);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll).getVisibility());
        assertEquals("试剂 质控", texts(tags, 0));
        tags.getChildAt(1).performClick();
        assertEquals("质控", text(search, R.id.head_search));
        shows(rv, R.id.item_title, "生化质控品");

        // a new visit lists the records; deleting one leaves the other, in the list and the tags
        SearchActivity again = start(SearchActivity.class, new Intent()).get();
        RecyclerView records = again.findViewById(R.id.mRecyclerView);
        ViewGroup againTags = again.findViewById(R.id.id_flowlayout);
        shows(records, R.id.tv, "试剂 质控");
        records.getChildAt(0).findViewById(R.id.delete).performClick();
        shows(records, R.id.tv, "质控");
        waitFor(() -> "质控".equals(texts(againTags, 0)));
        // after clearing the history, the new word's tag searches that word
        click(again, R.id.tv_deleteAll);
        waitFor(() -> againTags.getChildCount() == 0);
        type(again, R.id.head_search, "采血");
        click(again, R.id.head_text);
        shows(records, R.id.item_title, "真空采血管");
        clear(again);
        // The field was emptied, so the tag alone puts its word back and searches again.
        againTags.getChildAt(0).performClick();
        assertEquals("采血", text(again, R.id.head_search));
        waitFor(() -> records.isShown());
    }

    @Test
    public void detailsWithASpecChosenAddedToTheCart() throws Exception {
        ShopServer.Member m = login();
        // Category 1 lists two goods.
        ItemListActivity list = start(ItemListActivity.class, intent("id", "1")).get();
        RecyclerView rv = list.findViewById(R.id.mRecyclerView);
        shows(rv, R.id.item_title, "肝功能检测试剂盒 血糖检测试剂盒");
        rv.getChildAt(0).findViewById(R.id.detailed_information).performClick();
        CommodityDetailsActivity details = next(list, CommodityDetailsActivity.class);
        // The details open on the first spec at quantity 1.
        waitFor(() -> screen(details).contains("肝功能检测试剂盒\n¥19.99\n¥25.99\n优惠券\n规格\n10盒/箱 ×1\n"));

        click(details, R.id.commodity_specifications_btn);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup labels = pop.findViewById(R.id.labels);
        waitFor(() -> labels.getChildCount() == 2);
        assertEquals("¥19.99 ¥25.99", ((TextView) pop.findViewById(R.id.total_price)).getText() + " "
                + ((TextView) pop.findViewById(R.id.offerPrice)).getText());  // in yuan
        // Picking the second spec changes the popup's price to that spec's.
        labels.getChildAt(1).performClick();
        assertEquals("¥38.99", ((TextView) pop.findViewById(R.id.total_price)).getText());
        pop.findViewById(R.id.goodsRule_addRelative).performClick();
        // Two taps from 1 give a quantity of 3.
        pop.findViewById(R.id.goodsRule_addRelative).performClick();
        pop.findViewById(R.id.ok_btn).performClick();
        // After OK the details show the chosen spec and quantity and its prices.
        waitFor(() -> screen(details).contains("¥38.99\n¥49.99\n优惠券\n规格\n20盒/箱 ×3\n"));
        toast(details.findViewById(R.id.add_cart), "加入成功！");
        // The cart gets spec 12 with the chosen 3.
        assertEquals("12 3", server.carts.of(m).get(0).goodNounId + " " + server.carts.of(m).get(0).number);

        // the favourite toggles; home goes back to the main screen
        toast(details.findViewById(R.id.collect), "收藏成功");
        // has(m, 1, 1) is checked for the details of goods 1, both after favouriting and after
        // unfavouriting.
        assertTrue(details.findViewById(R.id.collect).isSelected() && server.favourites.has(m, 1, 1));
        toast(details.findViewById(R.id.collect), "取消收藏成功");
        assertFalse(details.findViewById(R.id.collect).isSelected() || server.favourites.has(m, 1, 1));
        click(details, R.id.home_page);
        assertEquals(MainActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

        // closed before the details come: their reply is dropped
        synchronized (server) {
            start(CommodityDetailsActivity.class, intent("id", "1", "typeId", "11")).pause().stop().destroy();
        }
        settled();
    }

    @Test
    public void buyNowReachesOrderConfirmation() throws Exception {
        login();
        CommodityDetailsActivity details = start(CommodityDetailsActivity.class, intent("id", "3", "typeId", "31")).get();
        waitFor(() -> screen(details).contains("乙肝五项检测试剂盒\n¥80.00\n"));
        click(details, R.id.purchase);
        FirmOrderActivity order = next(details, FirmOrderActivity.class);
        Intent sent = order.getIntent();
        // Buy now sends goods 3, its type 2, spec 31 and a number of 1. dataType reads 0, unlike
        // the cart's 1.
        assertEquals("3 2 31 1 0", sent.getStringExtra("goodId") + " " + sent.getStringExtra("goodTypeId") + " "
                + sent.getStringExtra("goodNounId") + " " + sent.getStringExtra("number") + " " + sent.getIntExtra("dataType", 0));
        waitFor(() -> screen(order).contains("乙肝五项检测试剂盒\n1盒\n¥80.00\n"));
        assertTrue(screen(order).contains("共1件，总计\n80.00\n"));
    }

    @Test
    public void orderingTabAddsTwoOfARow() throws Exception {
        ShopServer.Member m = login();
        // The typeID extra of 1 opens the main screen on its ordering grid of categories.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("typeID", 1)).get();
        RecyclerView grid = main.findViewById(R.id.mRecyclerView);
        shows(grid, R.id.tvContent, "生化试剂 免疫试剂 检验耗材 分子诊断 质控品 检验仪器");
        grid.getChildAt(0).findViewById(R.id.ok_btn).performClick();
        CommodityOrderActivity order = next(main, CommodityOrderActivity.class);
        assertEquals("生化试剂", text(order, R.id.head_title));
        RecyclerView rv = order.findViewById(R.id.ptrrv);
        shows(rv, R.id.name, "肝功能检测试剂盒 血糖检测试剂盒");
        assertEquals("试用仪器：全自动生化分析仪 品名：谷丙转氨酶 规格：10盒/箱", text(rv.getChildAt(0), R.id.trialInstrument)
                + " " + text(rv.getChildAt(0), R.id.productName) + " " + text(rv.getChildAt(0), R.id.type));
        // One increase from 1 makes 2, and the add sends that count.
        rv.getChildAt(0).findViewById(R.id.increase_goods_Num).performClick();
        toast(rv.getChildAt(0).findViewById(R.id.ok_btn), "加入成功！");
        assertEquals("11 2", server.carts.of(m).get(0).goodNounId + " " + server.carts.of(m).get(0).number);
        // each row counts for itself
        rv.getChildAt(1).findViewById(R.id.increase_goods_Num).performClick();
        assertEquals("2 2", texts(rv, R.id.goods_Num));
        // rebound rows (as after scrolling) show their own numbers, and add them
        rv.getChildAt(0).findViewById(R.id.increase_goods_Num).performClick();
        rv.getAdapter().notifyDataSetChanged();
        shows(rv, R.id.goods_Num, "3 2");
        toast(rv.getChildAt(1).findViewById(R.id.ok_btn), "加入成功！");
        assertEquals("21 2", server.carts.of(m).get(1).goodNounId + " " + server.carts.of(m).get(1).number);

        // consult opens the main screen's "me" tab; a category on the pager's second page lists its goods
        rv.getChildAt(0).findViewById(R.id.ok_btn2).performClick();
        // Consult starts the main screen with typeID 3.
        assertEquals(3, shadowOf(order).getNextStartedActivity().getIntExtra("typeID", 0));
        ViewGroup pager = order.findViewById(R.id.mGridViewPager);
        // Six categories make a first pager page of 5 and a second of 1.
        waitFor(() -> views(pager, TextView.class).size() == 6);  // pages of 5 and 1
        for (TextView cell : views(pager, TextView.class)) {
            if ("检验仪器".contentEquals(cell.getText())) {
                ((View) cell.getParent()).performClick();
            }
        }
        shows(rv, R.id.name, "半自动生化分析仪");
        assertEquals("检验仪器", text(order, R.id.head_title));
    }

    @Test
    public void goodsChecks() throws Exception {
        // logged out: the ordering screen asks for a login; the quantity stays within 1..999
        AppContext.getInstance().UserInfologout();
        CommodityOrderActivity order = start(CommodityOrderActivity.class, intent("id", "3", "name", "检验耗材")).get();
        RecyclerView rv = order.findViewById(R.id.ptrrv);
        shows(rv, R.id.name, "真空采血管 一次性吸头");
        View row = rv.getChildAt(0);
        // At the starting 1, decreasing is refused.
        toast(row.findViewById(R.id.reduce_goodsNum), "数量不能少于1!");
        TextView number = row.findViewById(R.id.goods_Num);
        number.setText("999");
        toast(row.findViewById(R.id.increase_goods_Num), "数量不能超过999!");
        // Decreasing reads the shown text, so 999 typed in gives 998.
        row.findViewById(R.id.reduce_goodsNum).performClick();
        assertEquals("998", number.getText().toString());  // from the shown 999
        // Logged out, adding is refused before the count is checked.
        toast(row.findViewById(R.id.ok_btn), "请登录，再操作！");
        login();
        number.setText("");  // an emptied count reads as 0
        // An empty count is read as 0, refused, and reset to 1.
        toast(row.findViewById(R.id.ok_btn), "数量少于1无法修改!");
        assertEquals("1", number.getText().toString());
        number.setText("1000");
        // 1000 is refused and clamped to 999.
        toast(row.findViewById(R.id.ok_btn), "数量不能超过999!");
        assertEquals("999", number.getText().toString());

        // the spec popup opens on an empty spec list and keeps its quantity at 1 or more; search needs a word
        CommodityDetailsActivity details = start(CommodityDetailsActivity.class, intent("id", "2")).get();
        waitFor(() -> screen(details).contains("5盒/箱 ×1"));
        // The first spec is removed before the popup opens, and settled() lets its spec request be
        // answered with an empty list. The spec is then put back for the goods.
        Catalog.Spec withdrawn = server.catalog.good("2").specs.remove(0);
        click(details, R.id.commodity_specifications_btn);
        settled();
        server.catalog.good("2").specs.add(withdrawn);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup with no specs still keeps its quantity at 1 or more.
        toast(pop.findViewById(R.id.goodsRule_minusRelative), "数量不能少于1!");
        TextView popNumber = pop.findViewById(R.id.goodsRule_numTv);
        popNumber.setText("");
        toast(pop.findViewById(R.id.ok_btn), "数量少于1无法修改!");
        assertEquals("1", popNumber.getText().toString());
        SearchActivity search = start(SearchActivity.class, new Intent()).get();
        // Searching with an empty field is refused.
        toast(search.findViewById(R.id.head_text), "请输入内容!");
    }
}
