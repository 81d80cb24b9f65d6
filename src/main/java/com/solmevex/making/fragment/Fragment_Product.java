/*
 * Shows a list of products as a two-column grid on the category layout, titled with the
 * "crop_name" argument. The list is handed in through setMyArrList_product_details before the view
 * is built. Each cell shows the product name and loads its image from IMAGE_URL under "products/",
 * with a spinner while it loads and a placeholder for a blank path or a failed load. Tapping a
 * cell adds a full-screen product view over the grid, given the same list and the tapped position,
 * with a back-stack entry so Back removes it.
 */
package com.solmevex.making.fragment;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solmevex.ClassGlobal;
import com.solmevex.R;
import com.solmevex.model.ProductDetails;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The products of one category in a two-column grid, as the category grid shows categories.
 * Tapping one opens the product pages at it.
 */
public class Fragment_Product extends Fragment {

    View rootview;
    RecyclerView rv_product;
    /**
     * Null until set; the adapter then shows no cells and does not fail.
     */
    ArrayList<ProductDetails> MyArrList_product_details;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The category layout is reused, so the grid is found under rv_category.
        rootview = inflater.inflate(R.layout.xml_category_crop, container, false);
        ClassGlobal.ll_appbar.setVisibility(View.VISIBLE);
        TextView tv_logo = getActivity().findViewById(R.id.tv_logo);
        if (getArguments() != null)
            tv_logo.setText(getArguments().getString("crop_name", ""));

        rv_product = rootview.findViewById(R.id.rv_category);
        // Two columns, so 5 products fill rows of 2, 2 and 1.
        rv_product.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_product.setAdapter(new ProductAdapter());
        return rootview;
    }

    /**
     * Stores the list by reference; call it before the fragment is shown, because the adapter
     * reads this field when it binds.
     */
    public void setMyArrList_product_details(ArrayList<ProductDetails> myArrList_product_details) {
        MyArrList_product_details = myArrList_product_details;
    }

    private class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            ProductDetails productDetails = MyArrList_product_details.get(position);
            // A null path is treated like a blank one.
            String path = productDetails.getFld_product_path() != null ? productDetails.getFld_product_path() : "";
            holder.tv_product_name.setText(productDetails.getFld_product_name());
            // A blank path shows the placeholder without a request, a failed one after it.
            if (path.trim().length() == 0) {
                // The spinner is hidden here too, because a recycled holder may still show it from
                // an earlier load.
                holder.progressView.setVisibility(View.GONE);
                holder.iv_product.setImageResource(R.mipmap.noimage);
            } else {
                holder.progressView.setVisibility(View.VISIBLE);
                // Only spaces are escaped: "neem oil.jpg" becomes "neem%20oil.jpg" after IMAGE_URL
                // + "products/", and other characters are sent unchanged.
                Picasso.get().load(ClassGlobal.IMAGE_URL + "products/" + path.replaceAll(" ", "%20")).into(holder.iv_product, new Callback() {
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
            }

            holder.ll_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // position is the adapter position at bind time, captured by the listener.
                    bundle.putInt("position", position);
                    Fragment_FullScreenProduct fragment = new Fragment_FullScreenProduct();
                    fragment.setArguments(bundle);
                    fragment.setMyArrList_product_details(MyArrList_product_details);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    // add rather than replace keeps the grid in place underneath, and the
                    // back-stack entry lets Back remove only the full-screen view.
                    ft.add(R.id.content_frame, fragment);
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });
        }

        @Override
        public int getItemCount() {
            // 0 while no list is set.
            return MyArrList_product_details != null ? MyArrList_product_details.size() : 0;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv_product_name;
            ImageView iv_product;
            LinearLayout ll_product;
            ProgressBar progressView;

            public MyViewHolder(View itemView) {
                // The ids are those of the category row layout, reused here for products.
                super(itemView);
                tv_product_name = itemView.findViewById(R.id.tv_category_name);
                iv_product = itemView.findViewById(R.id.iv_product);
                ll_product = itemView.findViewById(R.id.llCategory);
                progressView = itemView.findViewById(R.id.progressView);
            }
        }
    }
}
