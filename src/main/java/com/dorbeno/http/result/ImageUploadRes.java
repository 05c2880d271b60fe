/*
 * Holds an upload response whose image url field may list several paths separated by commas, and
 * expands it into full urls.
 */
package com.dorbeno.http.result;

import com.dorbeno.network.BaseRes;

import java.util.ArrayList;

public class ImageUploadRes extends BaseRes {

    public DataBean Data;

    public String getImage(){
        // Throws if Data is null, unlike getImages.
        return Data.ImageUrl;
    }

    /**
     * Drops one trailing slash from baseUrl and prefixes each non-empty piece: base x/ with /a,/b
     * gives x/a and x/b. A null baseUrl throws, and no image url gives an empty list.
     */
    public ArrayList<String> getImages(String baseUrl){
        if (baseUrl.endsWith("/")){
            baseUrl = baseUrl.substring(0,baseUrl.length()-1);
        }
        ArrayList<String> images = new ArrayList<>();
        if (Data!=null&&Data.ImageUrl!=null){
            if (Data.ImageUrl.contains(",")){
                String[] urls = Data.ImageUrl.split(",");
                for (String url:urls){
                    if (url!=null&&url.length()>0){
                        images.add(baseUrl+url);
                    }
                }
            }else {
                images.add(baseUrl+Data.ImageUrl);
            }
        }
        return images;
    }

	public static class DataBean{
		public String ImageUrl;
	}
}
