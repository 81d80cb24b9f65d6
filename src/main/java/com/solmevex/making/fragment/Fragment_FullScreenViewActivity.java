/*
 * Shows one product image at full size. The relative "imagePath" argument is appended to
 * ClassGlobal.IMAGE_URL and loaded with Picasso. The noimage placeholder is shown when the path is
 * blank or the download fails.
 */
package com.solmevex.making.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solmevex.ClassGlobal;
import com.solmevex.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class Fragment_FullScreenViewActivity extends Fragment {

	View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.xml_fullscreen_view, container, false);
		init();
		return rootView;
	}

	private void init() {
		
		ImageView imgDisplay = rootView.findViewById(R.id.imgDisplay);

        String imagePath = "";
        if(getArguments() != null)
        {
        	// With no arguments or no "imagePath" key the path stays empty and the placeholder
        	// branch runs.
        	imagePath = getArguments().getString("imagePath", "");
        }
        
        // Only spaces are URL-encoded, so "products/red box.jpg" becomes "products/red%20box.jpg".
        imagePath = imagePath.replaceAll(" ", "%20");
		if(imagePath.trim().length() > 0)
		{		
			// IMAGE_URL is joined directly with the path, with no separator added, so the path
			// must be relative to it.
			String image = ClassGlobal.IMAGE_URL + imagePath;
			try {
				//To load image:
				imgDisplay.setVisibility(View.VISIBLE);
				Picasso.get()
						.load(image)
						.into(imgDisplay, new Callback() {
							@Override
							public void onSuccess() {

							}

							@Override
							public void onError(Exception e) {
								imgDisplay.setImageResource(R.mipmap.noimage);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			imgDisplay.setVisibility(View.VISIBLE);
			imgDisplay.setImageResource(R.mipmap.noimage);
		}
	}

}
