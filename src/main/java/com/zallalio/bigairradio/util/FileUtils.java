/*
 * Collects image file paths from an AirRadio folder, either under a given directory or under the
 * first storage root that has one, and finds a video.mp4 file at a storage root. Storage roots
 * come from MySDCard_2.getSDCardPaths and are searched in list order. Each folder entry is kept
 * only if ImageUtil.checkIsImageFile accepts its path. The video lookup relies on fileIsExists for
 * each candidate.
 */
package com.zallalio.bigairradio.util;

import android.content.Context;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    //根据路径获取目录下所有图片
    public static List<String> getImageListFromPath(Context mContext,String path){
        // Only the AirRadio subfolder of the given path is scanned, never the path itself.
        String imagesPath= path+ "/AirRadio";
        List<String> imgPathList = new ArrayList<String>();
        File files=new File(imagesPath);
        if (!files.exists()){
            // A missing folder gives null rather than an empty list, so callers can tell "no
            // folder" from "no images".
            imgPathList=null;
        }else {
            File[] file=files.listFiles();
            if (file.length!=0){
                for (int i=0; i<file.length; i++){
                    File photofile= file[i];
                    if (ImageUtil.checkIsImageFile(photofile.getPath())){
                        imgPathList.add(photofile.getPath());
                    }
                }

                // The toast fires only when the folder has entries and none pass the image check.
                // An empty folder returns an empty list without a message.
                if (imgPathList.size()<=0){
                    Toast.makeText(mContext,"检测到【AirRadio】文件夹中没有图片文件，请检查后重试！",Toast.LENGTH_LONG).show();
                }
            }
        }

        return imgPathList;

    }

    //获取第一个含有AirRadio目录的存储路径下所有图片
    public static List<String> getImageListFromUSBPath(Context mContext){
        List<String> imgPathList = new ArrayList<String>();
        List<String> filePaths = new MySDCard_2(mContext).getSDCardPaths();
        if (filePaths!=null && filePaths.size()!=0){
            for (int index=0; index<filePaths.size(); index++){
                String imagesPath= filePaths.get(index)+ "/AirRadio";
                File mfiles=new File(imagesPath);

                if (mfiles.exists()){
                    File[] file=mfiles.listFiles();
                    if (file.length!=0){
                        for (int j=0; j<file.length; j++){
                            File photofile= file[j];
                            if (ImageUtil.checkIsImageFile(photofile.getPath())){
                                imgPathList.add(photofile.getPath());
                            }
                        }
                    }
                    // Returns at the first root whose AirRadio folder exists, even if it holds no
                    // images. For roots [A, B] where A/AirRadio is empty and B/AirRadio has
                    // images, the result is empty.
                    return imgPathList;
                }
            }
        }

        // Reached with an empty list when no root has an AirRadio folder.
        return imgPathList;

    }

    //判断文件是否存在
    public static boolean fileIsExists(String pathFile){
        try{
            File f=new File(pathFile);
            if(!f.exists()){
                return false;
            }

        }catch (Exception e) {
            // Any exception while building or checking the File counts as the file not existing.
            return false;
        }
        return true;
    }

    //获取视频路径
    public static String getVedioFromPath(Context mContext){
        List<String> videoPathList = new ArrayList<String>();
        List<String> filePaths = new MySDCard_2(mContext).getSDCardPaths();

        if(filePaths.size()>0){
            for (int index=0; index<filePaths.size(); index++){
                // The video must sit directly at a storage root, and the first root that has one
                // wins.
                String videopath= filePaths.get(index)+ "/video.mp4";
                if (fileIsExists(videopath)){
                    return videopath;
                }
            }

        }

        // An empty string, not null, means no video was found.
        return "";
    }
}
