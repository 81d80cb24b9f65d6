/*
 * Shows a swipeable full-screen pager with one page per ProductDetails entry, opening on the page
 * given by the "position" argument. The caller must call setMyArrList_product_details before the
 * view is created, because init passes that list straight to the adapter and getCount reads its
 * size. Each page shows the product name and its image from ClassGlobal.IMAGE_URL. It also shows
 * the product's HTML description in English, Marathi or Hindi, chosen by tabs. The chosen language
 * lives in the static languageSelection, so pages built later open in the last language tapped.
 * Arrow buttons step the shared pager by one page, and tapping the image stacks
 * Fragment_FullScreenViewActivity over content_frame.
 */
package com.solmevex.making.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.solmevex.ClassGlobal;
import com.solmevex.R;
import com.solmevex.model.ProductDetails;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Fragment_FullScreenProduct extends Fragment {

    /**
     * Holds the caller's list by reference. It must be set before onCreateView runs, since the
     * adapter's getCount calls size() on it.
     */
    ArrayList<ProductDetails> MyArrList_products_details;
    View rootView;
    /**
     * Index of the page to show first. It stays 0 when there are no arguments or the "position"
     * key is absent.
     */
    int position;


    private ViewPager viewPager;
    private Adapter_FullScreenProductAdapter adapter;

    enum LanguageSelection {
        English,
        Marathi,
        Hindi;
    }

    /**
     * Static, so one selection is shared by every page and every instance. Opening the screen
     * resets it to English in init, so the Marathi default only lasts until the first view is
     * created.
     */
    public static LanguageSelection languageSelection = LanguageSelection.Marathi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xml_full_screen_product_view, container, false);

        if (getArguments() != null) {
            // Read before init, because init passes this index to both the adapter and
            // setCurrentItem.
            position = getArguments().getInt("position", 0);
        }

        init();
        return rootView;
    }

    private void init() {

        viewPager = rootView.findViewById(R.id.pager);
        adapter = new Adapter_FullScreenProductAdapter(getActivity(), MyArrList_products_details, position);
        viewPager.setAdapter(adapter);

        // Resetting here means each opening starts on the English tab, whatever was tapped during
        // an earlier opening.
        languageSelection = LanguageSelection.English;

        // ViewPager clamps this to the adapter's range, so with 5 products a position of 7 opens
        // page 4.
        viewPager.setCurrentItem(position);

    }

    /**
     * Stores the reference without copying it, so later changes to the caller's list show up in
     * getCount and on pages built afterwards.
     */
    public void setMyArrList_product_details(ArrayList<ProductDetails> myArrList_product_details) {
        MyArrList_products_details = myArrList_product_details;
    }

    private class Adapter_FullScreenProductAdapter extends PagerAdapter {

        /**
         * These initializers call the outer fragment's getActivity(), so the adapter can only be
         * built while the fragment is attached, as it is inside onCreateView.
         */
        int whiteColor = ContextCompat.getColor(getActivity(), R.color.white);
        int tabTextColor = ContextCompat.getColor(getActivity(), R.color.tabTextColor);
        int tabColor = ContextCompat.getColor(getActivity(), R.color.tabColor);

        private Context context;
        /**
         * instantiateItem's parameter of the same name shadows this field. Every page and its
         * click listeners therefore use their own page index, not this starting index.
         */
        int position;
        private LayoutInflater inflater;
        ArrayList<ProductDetails> myArrList_products_details;

        public Adapter_FullScreenProductAdapter(Context activity, ArrayList<ProductDetails> myArrList_products_details, int position) {
            this.context = activity;
            this.myArrList_products_details = myArrList_products_details;
            this.position = position;
        }

        @Override
        public int getCount() {
            return myArrList_products_details.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the inflated page root. It is cast to RelativeLayout in
            // destroyItem, so the page layout's root must stay a RelativeLayout.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Resolved from the stored context each time a page is built, then kept in the field.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false. The page is added to the container by hand near
            // the end of this method.
            View viewLayout = inflater.inflate(R.layout.xml_fullscreen_product_details, container,
                    false);
            final ImageView productImage = viewLayout.findViewById(R.id.productImage);
            final ImageView forward = viewLayout.findViewById(R.id.forward);
            final ImageView backward = viewLayout.findViewById(R.id.backward);
            final TextView product_name = viewLayout.findViewById(R.id.tv_product_name);
            final TextView tvEnglish = viewLayout.findViewById(R.id.tvEnglish);
            final TextView tvMarathi = viewLayout.findViewById(R.id.tvMarathi);
            final TextView tvHindi = viewLayout.findViewById(R.id.tvHindi);

            final View viewEnglish = viewLayout.findViewById(R.id.viewEnglish);
            final View viewMarathi = viewLayout.findViewById(R.id.viewMarathi);
            final View viewHindi = viewLayout.findViewById(R.id.viewHindi);
            final WebView webViewProductDetails = viewLayout.findViewById(R.id.webViewProductDetails);


            // Highlights the current language's tab with white text and a white underline and
            // loads that language's HTML. For example, with languageSelection Hindi, tvHindi and
            // viewHindi turn white, the other two tabs take the tab colors, and
            // getFld_product_content_hindi is loaded.
            switch (languageSelection) {
                case English:
                    tvEnglish.setTextColor(whiteColor);
                    tvMarathi.setTextColor(tabTextColor);
                    tvHindi.setTextColor(tabTextColor);

                    viewEnglish.setBackgroundColor(whiteColor);
                    viewMarathi.setBackgroundColor(tabColor);
                    viewHindi.setBackgroundColor(tabColor);
                    // loadData takes the raw HTML string with an explicit UTF-8 charset, so
                    // Marathi and Hindi text renders correctly.
                    webViewProductDetails.loadData(myArrList_products_details.get(position).getFld_product_contents(), "text/html; charset=utf-8", "UTF-8");
                    break;
                case Marathi:
                    tvEnglish.setTextColor(tabTextColor);
                    tvMarathi.setTextColor(whiteColor);
                    tvHindi.setTextColor(tabTextColor);

                    viewEnglish.setBackgroundColor(tabColor);
                    viewMarathi.setBackgroundColor(whiteColor);
                    viewHindi.setBackgroundColor(tabColor);
                    webViewProductDetails.loadData(
                            myArrList_products_details.get(position).getFld_product_content_marathi(),
                            "text/html; charset=utf-8", "UTF-8");
                    break;
                case Hindi:
                    tvEnglish.setTextColor(tabTextColor);
                    tvMarathi.setTextColor(tabTextColor);
                    tvHindi.setTextColor(whiteColor);

                    viewEnglish.setBackgroundColor(tabColor);
                    viewMarathi.setBackgroundColor(tabColor);
                    viewHindi.setBackgroundColor(whiteColor);
                    webViewProductDetails.loadData(myArrList_products_details.get(position).getFld_product_content_hindi(), "text/html; charset=utf-8", "UTF-8");
                    break;
            }

            // Each tab listener restyles and reloads only this page, then records the choice in
            // the static field. Pages built after the tap open in that language, while pages the
            // pager already holds keep theirs until rebuilt.
            tvEnglish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    tvEnglish.setTextColor(whiteColor);
                    tvMarathi.setTextColor(tabTextColor);
                    tvHindi.setTextColor(tabTextColor);

                    viewEnglish.setBackgroundColor(whiteColor);
                    viewMarathi.setBackgroundColor(tabColor);
                    viewHindi.setBackgroundColor(tabColor);
                    // Uses this page's own index, captured from instantiateItem's parameter.
                    String value = myArrList_products_details.get(position).getFld_product_contents();

                    webViewProductDetails.loadData(value, "text/html; charset=utf-8", "UTF-8");

                    languageSelection = LanguageSelection.English;
                }
            });

            tvMarathi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvEnglish.setTextColor(tabTextColor);
                    tvMarathi.setTextColor(whiteColor);
                    tvHindi.setTextColor(tabTextColor);

                    viewEnglish.setBackgroundColor(tabColor);
                    viewMarathi.setBackgroundColor(whiteColor);
                    viewHindi.setBackgroundColor(tabColor);

                    String value = myArrList_products_details.get(position).getFld_product_content_marathi();

                    webViewProductDetails.loadData(value, "text/html; charset=utf-8", "UTF-8");

                    languageSelection = LanguageSelection.Marathi;

                }
            });

            tvHindi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tvEnglish.setTextColor(tabTextColor);
                    tvMarathi.setTextColor(tabTextColor);
                    tvHindi.setTextColor(whiteColor);

                    viewEnglish.setBackgroundColor(tabColor);
                    viewMarathi.setBackgroundColor(tabColor);
                    viewHindi.setBackgroundColor(whiteColor);

                    String value = myArrList_products_details.get(position).getFld_product_content_hindi();

                    webViewProductDetails.loadData(value, "text/html; charset=utf-8", "UTF-8");

                    languageSelection = LanguageSelection.Hindi;
                }
            });

            // Each built page adds its own listener to the shared pager, and destroyItem removes it
            // with the page. The arrows hide at the ends. With 5 products, i == 4 hides forward
            // and i == 0 hides backward.
            ViewPager.OnPageChangeListener arrowsListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {

                    if (i == viewPager.getAdapter().getCount() - 1)
                        forward.setVisibility(View.INVISIBLE);
                    else
                        forward.setVisibility(View.VISIBLE);

                    if (i == 0)
                        backward.setVisibility(View.INVISIBLE);
                    else
                        backward.setVisibility(View.VISIBLE);

                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };
            viewPager.addOnPageChangeListener(arrowsListener);
            // The listener is stored as the page's tag so destroyItem can find and remove exactly
            // the one this page added.
            viewLayout.setTag(arrowsListener);


            forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // getItem counts from the pager's current page, not this page's index. On page
                    // 2 this moves to page 3. The arrow is hidden on the last page, so it cannot
                    // step past the end.
                    viewPager.setCurrentItem(getItem(+1), true);
                    Log.e("forward", "current:" + getItem(+1) + "\t\t" + getCount());
                }
            });

            backward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On page 0 the arrow is hidden, and ViewPager would clamp -1 to 0 anyway.
                    viewPager.setCurrentItem(getItem(-1), true);
                }
            });

            productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Bundle bundle = new Bundle();
                    // Passes a path relative to the image base. The full-screen fragment prepends
                    // ClassGlobal.IMAGE_URL and encodes spaces itself.
                    String imagePath = "products/" + myArrList_products_details.get(position).getFld_product_path();
                    bundle.putString("imagePath", imagePath);

                    // add keeps this pager underneath instead of replacing it, and addToBackStack
                    // lets Back pop the image and return here.
                    Fragment fragment = new Fragment_FullScreenViewActivity();
                    fragment.setArguments(bundle);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    ft.add(R.id.content_frame, fragment);
                    ft.addToBackStack(null);
                    ft.commit();

                }

            });


            // code for image view
            String imagePath = myArrList_products_details.get(position).getFld_product_path();
            // Only spaces are encoded, so "red box.jpg" becomes "red%20box.jpg". The emptiness
            // check below uses the original path, so a blank or whitespace-only path falls to the
            // placeholder branch.
            String encodedPath = imagePath.replaceAll(" ", "%20");
            if (imagePath.trim().length() > 0) {
                String image = ClassGlobal.IMAGE_URL + "products/" + encodedPath;
                try {
                    productImage.setVisibility(View.VISIBLE);
                    // Picasso loads asynchronously. A failed download replaces the image with the
                    // noimage placeholder in onError.
                    Picasso.get()
                            .load(image)
                            .into(productImage, new Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {
                                    productImage.setImageResource(R.mipmap.noimage);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                productImage.setVisibility(View.VISIBLE);
                productImage.setImageResource(R.mipmap.noimage);
            }

            // The name is set for every page, whichever image branch ran above.
            product_name.setText(myArrList_products_details.get(position).getFld_product_name());

            // Needed because the page was inflated detached. The returned view is the object
            // isViewFromObject compares against.
            container.addView(viewLayout);

            return viewLayout;
        }

        /**
         * Offsets from the pager's current item. With current item 2, getItem(-1) gives 1 and
         * getItem(+1) gives 3.
         */
        private int getItem(int i) {
            return viewPager.getCurrentItem() + i;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            container.removeView((RelativeLayout) object);
            // Removing this page's listener stops a destroyed page's arrows from being updated and
            // lets its views be released.
            viewPager.removeOnPageChangeListener((ViewPager.OnPageChangeListener) ((RelativeLayout) object).getTag());
        }
    }


}
