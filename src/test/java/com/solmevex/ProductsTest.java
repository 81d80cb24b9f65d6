/*
 * Covers the products catalogue of Act_Home. openProducts opens it through the drawer's products
 * item, and the category grid loads from the backend or from the reply cached in the "OASIS"
 * preferences. Taps lead to a category's product list, the ViewPager of product pages and the
 * full-screen image. An image counts as loaded when its view holds a drawable other than the
 * noimage placeholder. Some tests build the pager or image fragment directly, with their data or
 * arguments, to check it alone.
 */
package com.solmevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.solmevex.making.activity.Act_Home;
import com.solmevex.making.fragment.Fragment_FullScreenProduct;
import com.solmevex.making.fragment.Fragment_FullScreenViewActivity;
import com.solmevex.making.fragment.Fragment_Product;
import com.solmevex.model.ProductDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The catalogue: categories, a category's products, the product pages and the full-screen image. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest extends StandInTestBase {

    /**
     * Each openProducts call replaces it with a fresh Act_Home, and top() reads the latest one.
     */
    private Act_Home home;

    private RecyclerView openProducts() {
        home = loggedInHome(false);
        // Calls the drawer's handler directly with the products menu item, instead of opening the
        // drawer and tapping.
        home.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView) home.findViewById(R.id.nav_view))
                .getMenu().findItem(R.id.nav_products));
        home.getFragmentManager().executePendingTransactions();
        return home.findViewById(R.id.rv_category);
    }

    private Fragment top() {
        home.getFragmentManager().executePendingTransactions();
        return home.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Robolectric records the resource a drawable was created from, which tells the placeholder
     * apart from a downloaded image.
     */
    private static boolean showsNoImage(ImageView image) {
        return image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() == R.mipmap.noimage;
    }

    /** Waits until Picasso has put the stand-in's image, not the placeholder, into the view. */
    private static void assertLoadsImage(ImageView image) {
        waitFor(() -> image.getDrawable() != null);
        assertTrue(!showsNoImage(image));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesFillTheGridAndAreCached() {
        RecyclerView grid = openProducts();
        // Three categories are laid out two per row, as the grid's span count shows.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Fungicides", text(grid.getChildAt(0), R.id.tv_category_name));
        assertEquals("Growth Promoters", text(grid.getChildAt(2), R.id.tv_category_name));
        for (int i = 0; i < 3; i++) assertLoadsImage(grid.getChildAt(i).findViewById(R.id.iv_product));
        // The default is true, so false here was written: the categories, once fetched, are not
        // requested again.
        assertEquals(false, app.getSharedPreferences("OASIS", 0).getBoolean("isGetProduct", true));

        // A second visit shows the cached reply: the stand-in is gone.
        backend.stop();
        // This builds a new activity, and with the backend down the three rows can only come from
        // the cached reply.
        RecyclerView again = openProducts();
        waitFor(() -> again.getChildCount() == 3);
        assertEquals("Insecticides", text(again.getChildAt(1), R.id.tv_category_name));
    }

    @Test
    public void replyWithoutCategoriesIsFetchedAgainOnTheNextVisit() {
        String api = ClassGlobal.Base_Url;
        // A reply that is not the categories: the stand-in's states.
        ClassGlobal.Base_Url = api + "get_state?";
        openProducts();
        waitFor(() -> "No Match Record Found".equals(ShadowToast.getTextOfLatestToast()));

        ClassGlobal.Base_Url = api;
        // With the URL restored, the next visit requests again and fills the grid.
        RecyclerView grid = openProducts();
        waitFor(() -> grid.getChildCount() == 3);
    }

    @Test
    public void categoryOpensItsProductsOrItsOnlyProduct() {
        RecyclerView grid = openProducts();
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        assertEquals(Fragment_Product.class, top().getClass());
        // The category's name becomes the title in tv_logo.
        assertEquals("Fungicides", ((TextView) home.findViewById(R.id.tv_logo)).getText().toString());

        home.getFragmentManager().popBackStackImmediate();
        // Row 2, Growth Promoters, goes straight to the product pages.
        grid.getChildAt(2).performClick();
        assertEquals(Fragment_FullScreenProduct.class, top().getClass());
    }

    @Test
    public void replyOfOneCategoryOpensItsProductsAtOnce() {
        // Seeds the cache with one category holding one product. isGetProduct false makes the
        // screen use the cache without a request.
        app.getSharedPreferences("OASIS", 0).edit().putBoolean("isGetProduct", false).putString("products",
                "[{\"fld_category_id\":\"3\",\"fld_category_name\":\"Growth Promoters\",\"fld_category_path\":\"\",\"product\":["
                        + "{\"fld_product_id\":\"5\",\"fld_product_name\":\"Solmex Vigour\",\"fld_product_path\":\"\","
                        + "\"fld_product_contents\":\"\",\"fld_product_dosage\":\"\",\"fld_product_short_details\":\"\","
                        + "\"fld_product_content_hindi\":\"\",\"fld_product_content_marathi\":\"\"}]}]").commit();
        openProducts();
        // With one category, the catalogue opens its products at once, and that fragment's root
        // view is the list itself.
        assertEquals(Fragment_Product.class, top().getClass());
        RecyclerView products = (RecyclerView) top().getView();
        waitFor(() -> products.getChildCount() == 1);
        // An empty product path gives the noimage placeholder.
        assertTrue(showsNoImage(products.getChildAt(0).findViewById(R.id.iv_product)));
    }

    private ViewPager openPagesOfFirstCategory() {
        RecyclerView grid = openProducts();
        waitFor(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).performClick();
        RecyclerView products = (RecyclerView) top().getView();
        // The first category has two products, and the row tapped is the second.
        waitFor(() -> products.getChildCount() == 2);
        assertEquals("Solmex Cure", text(products.getChildAt(1), R.id.tv_category_name));
        assertLoadsImage(products.getChildAt(0).findViewById(R.id.iv_product));
        products.getChildAt(1).performClick();
        assertEquals(Fragment_FullScreenProduct.class, top().getClass());
        ViewPager pager = top().getView().findViewById(R.id.pager);
        waitFor(() -> pager.getChildCount() == 2);
        return pager;
    }

    /**
     * Finds a page by its product name, since the pager's children are not kept in item order.
     */
    private static View page(ViewPager pager, String productName) {
        for (int i = 0; i < pager.getChildCount(); i++)
            if (text(pager.getChildAt(i), R.id.tv_product_name).equals(productName)) return pager.getChildAt(i);
        throw new AssertionError("no page of " + productName);
    }

    @Test
    public void productListOpensThePagerAtTheTappedProduct() {
        assertEquals(1, openPagesOfFirstCategory().getCurrentItem());
    }

    @Test
    public void productPageShowsItsLanguagesAndMovesBetweenPages() {
        ViewPager pager = openPagesOfFirstCategory();
        View page = page(pager, "Solmex Cure");
        WebView details = page.findViewById(R.id.webViewProductDetails);
        // The product text is loaded into the WebView as data, with English shown first.
        assertTrue(shadowOf(details).getLastLoadData().data.contains("Stops leaf spot"));
        assertLoadsImage(page.findViewById(R.id.productImage));

        int white = ContextCompat.getColor(home, R.color.white);
        int dimmed = ContextCompat.getColor(home, R.color.tabTextColor);
        TextView english = page.findViewById(R.id.tvEnglish), marathi = page.findViewById(R.id.tvMarathi);
        assertEquals(white, english.getCurrentTextColor());
        // Each language tab reloads the WebView with that language's text and turns white while
        // the others dim.
        marathi.performClick();
        assertTrue(shadowOf(details).getLastLoadData().data.contains("मराठी"));
        assertEquals(white, marathi.getCurrentTextColor());
        assertEquals(dimmed, english.getCurrentTextColor());
        page.findViewById(R.id.tvHindi).performClick();
        assertTrue(shadowOf(details).getLastLoadData().data.contains("हिंदी"));
        assertNotEquals(white, marathi.getCurrentTextColor());

        // page still refers to Solmex Cure's view. Backward from it reaches item 0, and forward on
        // Solmex Guard's page returns to 1.
        page.findViewById(R.id.backward).performClick();
        waitFor(() -> pager.getCurrentItem() == 0);
        page(pager, "Solmex Guard").findViewById(R.id.forward).performClick();
        waitFor(() -> pager.getCurrentItem() == 1);

        page.findViewById(R.id.productImage).performClick();
        Fragment image = top();
        assertEquals(Fragment_FullScreenViewActivity.class, image.getClass());
        // The full-screen fragment receives the product's image path as its argument.
        assertEquals("products/solmex-cure.png", image.getArguments().getString("imagePath"));
    }

    @Test
    public void pagesTakeTheirListenersAlongWhenDestroyed() {
        home = loggedInHome(false);
        ArrayList<ProductDetails> products = new ArrayList<>();
        for (int i = 1; i <= 5; i++) products.add(new ProductDetails("" + i, "Solmex " + i, "", "", "", "", "", ""));
        Fragment_FullScreenProduct pages = new Fragment_FullScreenProduct();
        // The list is set before the fragment is added, since the pager is built from it then.
        pages.setMyArrList_product_details(products);
        home.getFragmentManager().beginTransaction().add(R.id.content_frame, pages).commitNow();
        ViewPager pager = pages.getView().findViewById(R.id.pager);
        waitFor(() -> pager.getChildCount() == 2);
        // Jumping without animation between the ends destroys and recreates pages each time.
        for (int item : new int[]{4, 0, 4}) pager.setCurrentItem(item, false);
        // Reads ViewPager's private listener list by reflection. One listener per live page means
        // destroyed pages removed theirs.
        List<?> listeners = ReflectionHelpers.getField(pager, "mOnPageChangeListeners");
        assertEquals(pager.getChildCount(), listeners.size());
    }

    @Test
    public void fullScreenImageLoadsItsPathOrShowsThePlaceholder() {
        // A path containing a space must still load, while an empty path must show the
        // placeholder.
        assertLoadsImage(fullScreen(home = loggedInHome(false), "products/solmex guard.png"));
        assertTrue(showsNoImage(fullScreen(home, "")));
    }

    /**
     * Commits the fragment at once with the path in its arguments, and its root view is the
     * ImageView.
     */
    private static ImageView fullScreen(Activity activity, String path) {
        Fragment fragment = new Fragment_FullScreenViewActivity();
        Bundle bundle = new Bundle();
        bundle.putString("imagePath", path);
        fragment.setArguments(bundle);
        activity.getFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commitNow();
        return (ImageView) fragment.getView();
    }
}
