/*
 * Shows product categories from a server endpoint as a two-column grid and opens product screens
 * from them. init reads an "isGetProduct" flag from the "OASIS" preferences and either posts the
 * request in getCategoryProduct or takes the cached "products" string. Both paths end in
 * ParseJSON_category_product, which fills MyArrList_category_details and then chooses the screen.
 * The response handler caches the raw response and reads that same list afterwards to set the
 * flag, so parsing must come first. CategoryAdapter shares the list with the fragment and routes a
 * tap by the category's product count.
 */
package com.solmevex.making.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solmevex.ClassGlobal;
import com.solmevex.R;
import com.solmevex.model.ProductCategory;
import com.solmevex.model.ProductDetails;
import com.solmevex.utils.Class_ConnectionDetector;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Category_Product extends Fragment {

    /**
     * Inflated layout; init looks up views inside it, so it must be set before init runs.
     */
    View rootview;
    RecyclerView rv_category;
    Class_ConnectionDetector cd;
    ProgressDialog dialog;
    CategoryAdapter categoryArrayAdapter;
    /**
     * Parsed categories, created empty on each init; parsing appends to it and the adapter holds
     * this same list.
     */
    ArrayList<ProductCategory> MyArrList_category_details;
    String products;
    /**
     * Held in the field only for the branch in init; later visits read the stored preference, not
     * this field.
     */
    boolean isGetProduct;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootview = inflater.inflate(R.layout.xml_category_crop, container, false);
        init();
        return rootview;
    }

    public void init() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE);
        // Defaults to true, so the first visit fetches from the server. A response that parses to
        // categories sets it to false.
        isGetProduct = sharedPreferences.getBoolean("isGetProduct",true);
        // ClassGlobal.ll_appbar is a static view, and the header views looked up below belong to
        // the activity, not to rootview.
        ClassGlobal.ll_appbar.setVisibility(View.VISIBLE);
        LinearLayout ll_logo = getActivity().findViewById(R.id.ll_logo);
        LinearLayout ll_menu = getActivity().findViewById(R.id.ll_menu);
        ll_menu.setVisibility(View.VISIBLE);
        ll_logo.setVisibility(View.VISIBLE);
        MyArrList_category_details = new ArrayList<>();
        TextView tv_logo = getActivity().findViewById(R.id.tv_logo);
        tv_logo.setText("Products");
        // The grid gets a layout manager and adapter only once two or more categories have parsed.
        rv_category = rootview.findViewById(R.id.rv_category);


        cd = new Class_ConnectionDetector(getActivity());
        // With the flag true and no connection, nothing is fetched or parsed and the grid stays
        // empty.
        if (isGetProduct) {
            if (cd.isConnectingToInternet()) {
                getCategoryProduct();
            } else {
                Toast.makeText(getActivity(), "No Internet connection !!!!!", Toast.LENGTH_SHORT).show();
            }
        }else {
            // Reuse the cached product list instead of fetching it again
            products = sharedPreferences.getString("products","");
            ParseJSON_category_product(products);
        }
    }

    /**
     * Posts to Base_Url + "get_category_product_details" behind a non-cancelable progress dialog.
     * A response is parsed and cached; an error shows Volley's message in a toast and leaves the
     * cache and the flag as they were.
     */
    private void getCategoryProduct() {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(R.string.app_name);
        dialog.setMessage("Loading please wait..");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest myReq = new StringRequest(Request.Method.POST,ClassGlobal.Base_Url + "get_category_product_details", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                // The flag is cleared only when the response parsed to categories, so later visits
                // reuse the cache; an error page or an empty list is fetched again next time.
                ParseJSON_category_product(response);
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("OASIS", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("products",response);
                editor.putBoolean("isGetProduct",MyArrList_category_details.isEmpty());
                // commit writes synchronously, so the cache and flag are stored before the handler
                // returns.
                editor.commit();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No form fields are sent, so the POST body is empty.
                Map<String, String> MyData = new HashMap<String, String>();
                return MyData;
            }
        };
        // Per-attempt timeout in milliseconds. With Volley's default of one retry and a backoff
        // multiplier of 1, the retry gets 25000 + 25000 × 1 = 50000 ms, so the dialog can stay up
        // about 75 seconds before the error listener runs.
        int socketTimeout = 25000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        myReq.setRetryPolicy(policy);
        // The request goes on the queue that ClassGlobal.getRequestQueue returns for this
        // activity.
        RequestQueue requestQueue = ClassGlobal.getRequestQueue(getActivity());
        requestQueue.add(myReq);
    }

    /**
     * Expects a JSON array of category objects, each with id, name, path and a "product" array.
     * The result in MyArrList_category_details decides between opening the products directly,
     * showing the grid, or a toast.
     */
    private void ParseJSON_category_product(String ServerResponse) {
        try {
            JSONArray jsonArray = new JSONArray(ServerResponse);
            // An empty array leaves the list untouched, which here means empty, so the toast below
            // shows.
            if(jsonArray.length()>0) {
                MyArrList_category_details.clear();
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A missing "product" key or any missing product field throws and ends
                    // parsing; categories added before the failing one stay in the list and are
                    // shown.
                    JSONArray array = jsonObject.getJSONArray("product");

                    ArrayList<ProductDetails> productDetailsList = new ArrayList<>();
                    for(int j=0;j < array.length();j++)
                    {
                        productDetailsList.add(new ProductDetails(array.getJSONObject(j).getString("fld_product_id"),
                        array.getJSONObject(j).getString("fld_product_name"),
                        array.getJSONObject(j).getString("fld_product_path"),
                        array.getJSONObject(j).getString("fld_product_contents"),
                        array.getJSONObject(j).getString("fld_product_dosage"),
                        array.getJSONObject(j).getString("fld_product_short_details"),
                        array.getJSONObject(j).getString("fld_product_content_hindi"),
                        array.getJSONObject(j).getString("fld_product_content_marathi")));
                    }
                    // A category is added only after all of its products have parsed.
                    MyArrList_category_details.add(new ProductCategory(jsonObject.getString("fld_category_id"),
                            jsonObject.getString("fld_category_name"),
                            jsonObject.getString("fld_category_path"),productDetailsList));
                }

            }
        } catch (Exception e) {
            // Errors are only logged; the list size below decides what the user sees.
            e.printStackTrace();
        }

        // Example: three parsed categories fill the grid, one category jumps straight to its
        // products, and an error page that is not a JSON array leaves zero and shows the toast.
        if (MyArrList_category_details.size() > 0) {

            // A single category opens its product list directly
            if(MyArrList_category_details.size()==1)
            {
                String category_id  = MyArrList_category_details.get(0).getFld_category_id();
                String category_name = MyArrList_category_details.get(0).getFld_category_name();
                ArrayList<ProductDetails> productDetailsArrayList = MyArrList_category_details.get(0).getProduct();
                // These are the same "crop_id" and "crop_name" keys a grid tile passes when it
                // opens Fragment_Product.
                Bundle b1 = new Bundle();
                b1.putString("crop_id", category_id);
                b1.putString("crop_name", category_name);
                Fragment_Product frag_product = new Fragment_Product();
                // The products are handed over through the setter, not through the Bundle.
                frag_product.setMyArrList_product_details(productDetailsArrayList);
                frag_product.setArguments(b1);

                FragmentManager fragmentManager = getFragmentManager();
                // Pops every back stack entry first, so the "Products" entry added below ends up
                // the only one on the stack.
                fragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // add, not replace, so this fragment stays in content_frame beneath the product
                // list.
                ft.add(R.id.content_frame, frag_product);
                ft.addToBackStack("Products");
                ft.commit();

            }
            else
            {
                rv_category.setHasFixedSize(true);
                // Two tiles per row.
                GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                categoryArrayAdapter = new CategoryAdapter(getActivity(), MyArrList_category_details);
                rv_category.setLayoutManager(mLayoutManager);
                rv_category.setItemAnimator(new DefaultItemAnimator());
                rv_category.setAdapter(categoryArrayAdapter);
            }

        } else {
            Toast.makeText(getActivity(), "No Match Record Found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Grid adapter over the fragment's category list; each tile shows the category name and image
     * and opens that category's products on tap.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

        Context mContext;
        ArrayList<ProductCategory> MyArrList_category_details;

        /**
         * Keeps a reference to the caller's list, not a copy.
         */
        public CategoryAdapter(Context mContext, ArrayList<ProductCategory> myArrList_category_details) {
            this.MyArrList_category_details = myArrList_category_details;
            this.mContext = mContext;
        }

        @NonNull
        @Override
        public CategoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            final String fld_category_name = MyArrList_category_details.get(position).getFld_category_name();
            final String fld_category_id = MyArrList_category_details.get(position).getFld_category_id();
            String fld_category_path = MyArrList_category_details.get(position).getFld_category_path();
            // Captured by the click listener below, so each tile opens the products it was bound
            // with.
            ArrayList<ProductDetails> ProductDetailsArrList = MyArrList_category_details.get(position).getProduct();
            // Spaces become %20 for the URL, for example "leaf spray.png" becomes
            // "leaf%20spray.png"; other characters are left as they are.
            final String fname = fld_category_path.replaceAll(" ", "%20");

            // An empty or all-blank path shows the placeholder and never starts a load.
            if (fld_category_path.trim().length() ==  0) {
                holder.iv_product.setVisibility(View.VISIBLE);
                holder.progressView.setVisibility(View.GONE);
                holder.iv_product.setImageResource(R.mipmap.noimage);
            } else {
                String url = ClassGlobal.IMAGE_URL + "category/" + fname;
                try {
                    // The spinner stays visible until Picasso reports success or failure.
                    holder.progressView.setVisibility(View.VISIBLE);
                    holder.iv_product.setVisibility(View.VISIBLE);
                    Picasso.get().load(url).into(holder.iv_product, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.progressView.setVisibility(View.GONE);
                            holder.iv_product.setImageResource(R.mipmap.noimage);
                        }
                    });
                } catch (Exception e) {
                    // An exception while starting the load is only logged, and the views stay as
                    // set above.
                    e.printStackTrace();
                }
            }

            holder.tv_category_name.setText(fld_category_name);
            holder.llCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A category with a single product opens it full screen
                    if(ProductDetailsArrList.size()==1)
                    {
                        Bundle b1 = new Bundle();
                        // Index 0 is the only product in the list.
                        b1.putInt("position", 0);

                        Fragment_FullScreenProduct frag = new Fragment_FullScreenProduct();
                        frag.setArguments(b1);
                        frag.setMyArrList_product_details(ProductDetailsArrList);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.content_frame, frag);
                        // Unnamed entry, unlike the "Products" entry used when opening the product
                        // list.
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                    else
                    {
                        // This branch also takes a category with no products, which opens an empty
                        // product list.
                        Bundle b = new Bundle();
                        b.putString("crop_id", fld_category_id);
                        b.putString("crop_name", fld_category_name);
                        Fragment_Product fragment_product = new Fragment_Product();
                        fragment_product.setMyArrList_product_details(ProductDetailsArrList);
                        fragment_product.setArguments(b);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.add(R.id.content_frame, fragment_product);
                        ft.addToBackStack("Products");
                        ft.commit();
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return (MyArrList_category_details != null) ? MyArrList_category_details.size() : 0;
        }

        /**
         * Holds the tile's views, looked up once per inflated row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_category_name;
            ImageView iv_product;
            LinearLayout llCategory;
            ProgressBar progressView;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_category_name = itemView.findViewById(R.id.tv_category_name);
                iv_product = itemView.findViewById(R.id.iv_product);
                llCategory = itemView.findViewById(R.id.llCategory);
                progressView = itemView.findViewById(R.id.progressView);
            }
        }
    }
}
