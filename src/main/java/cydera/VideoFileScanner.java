/*
 * Lists the .mp4 and .mov files of one folder as VideoBean entries, newest first. For each match,
 * buildVideoBean reads resolution, date and duration through the system MediaMetadataRetriever; if
 * anything there throws, it repeats the reads with the FFmpeg retriever. The creation time comes
 * from the file name, otherwise from the container date, otherwise from a fixed fallback.
 * sortByCreateTime then orders the list through parseCreateTime, which turns the formatted time
 * back into a number.
 */
package cydera;

import android.media.MediaMetadataRetriever;

import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import wseemann.media.FFmpegMediaMetadataRetriever;

public class VideoFileScanner {
    public static List<VideoBean> listVideos(final String dirPath) {  
        List<VideoBean> videoList=new ArrayList<>();
        File f = new File(dirPath);
        if (!f.exists()) { 
            return videoList; 
        }  
        // The filter is used for its side effect: each accepted file becomes a VideoBean added to
        // videoList, and the array that listFiles returns is ignored.
        f.listFiles(new FileFilter() {  
            @Override  
            public boolean accept(File file) {  
                String tmp = file.getName();  
                // The suffix starts at the last dot, so "clip.part.mp4" yields ".mp4".
                int point = tmp.lastIndexOf('.');  
                if (point != -1) {  
                    String Suffix = tmp.substring(point);  
                    if (Suffix.equalsIgnoreCase(".mp4")||Suffix.equalsIgnoreCase(".mov")) {
                        VideoBean videoBean= buildVideoBean(file.getName(),dirPath+"/"+file.getName());
                        videoList.add(videoBean);
                        return true;  
                    }  
                }  
                return false;  
            }  
        });  
        sortByCreateTime(videoList);
        return videoList;
    }
    
    public static void sortByCreateTime(List<VideoBean> videoList){
        // Returns 1 when lhs is older, so later creation times sort first; Collections.sort is
        // stable, so entries with equal times keep their order.
        Collections.sort(videoList, new Comparator<VideoBean>() {  
            @Override  
            public int compare(VideoBean lhs, VideoBean rhs) {  
                if(parseCreateTime(lhs.getFileCreateTime())<parseCreateTime(rhs.getFileCreateTime())) {
                    return 1;   
                }else if(parseCreateTime(lhs.getFileCreateTime())==parseCreateTime(rhs.getFileCreateTime())){  
                    return 0;   
                }else{  
                    return -1;   
                }
            }  
        });
    }

    /**
     * Name and path are set first and duration starts at 0, so a file whose metadata cannot be
     * read still yields a bean. Later steps only overwrite the fields they manage to read.
     */
    public static VideoBean buildVideoBean(final String name,final String path) {
        VideoBean videoBean=new VideoBean();
        videoBean.setName(name); 
        videoBean.setPath(path);
        videoBean.setDuration(0l);
        
        MediaMetadataRetriever mediaMetadataRetriever=new MediaMetadataRetriever();
        FFmpegMediaMetadataRetriever ffmpegMediaMetadataRetriever=new FFmpegMediaMetadataRetriever();
        try {
            // Any exception from here on, including a failing setDataSource or an unparsable
            // duration, moves to the FFmpeg block, which repeats every read.
            mediaMetadataRetriever.setDataSource(path);
            // 视频宽高
            videoBean.setResolution(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)+"x"+mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            
            String date=mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
            String creatTime=null;
            int start;
            int end;
            // For .mov names the base name, between the last slash and the last dot, is prefixed
            // with "20" before DateUtils.extractCompactDateTime scans it; other names are passed
            // unchanged.
            if (name.toLowerCase().endsWith(".mov")){
                start=path.lastIndexOf("/") + 1;
                end=path.lastIndexOf(".");
                creatTime="20"+path.substring(start,end);
                creatTime=DateUtils.extractCompactDateTime(creatTime);
            }else {
                start = path.lastIndexOf("/") + 1;
                end = path.lastIndexOf(".");
                creatTime = path.substring(start, end);
                creatTime=DateUtils.extractCompactDateTime(creatTime);
            }
            // The container date is used only when it is 20 characters long and has both a 't' (in
            // either case) and a '.'. Its first 15 characters, lowercased and with the 't'
            // removed, give 14 digits, so a value shaped "yyyyMMddTHHmmss.SSSZ" yields
            // yyyyMMddHHmmss. Anything else becomes the fixed fallback.
            if (StringUtils.isEmpty(creatTime)){
                // 文件名中取不到时间时，改用元数据中的日期
                creatTime=(StringUtils.isEmpty(date) ||date.length()!=20 ||date.toLowerCase().contains("t")==false||date.contains(".")==false) ? "20000101000000" : date.substring(0,15).toLowerCase().replace("t","");
            }
            // The chosen yyyyMMddHHmmss string is parsed once and formatted twice: a full
            // timestamp, which sorting uses, and a day-only date.
            Date mDate=DateUtils.parseDate(creatTime, "yyyyMMddHHmmss");
            videoBean.setFileCreateTime(DateUtils.formatWithPattern(mDate, "yyyy-MM-dd HH:mm:ss"));  
            videoBean.setDate(DateUtils.formatWithPattern(mDate, "yyyy-MM-dd"));
            // The duration is the container value in milliseconds, or 0 when the key is missing.
            String extractMetadata=mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if(!StringUtils.isEmpty(extractMetadata)){
                videoBean.setDuration(Long.parseLong(extractMetadata));
            }else {
                videoBean.setDuration(0l);
            }
        } catch (Exception ex) {
            // 系统解析失败时改用 FFmpeg 解析
            try {
                // Same steps through FFmpeg. A failure here keeps whatever fields were already
                // set, including those set before the system retriever threw.
                ffmpegMediaMetadataRetriever.setDataSource(path);
                videoBean.setResolution(ffmpegMediaMetadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)+"x"+ffmpegMediaMetadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                String date=ffmpegMediaMetadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DATE);
                String creatTime=null;
                int start;
                int end;
                if (name.toLowerCase().endsWith(".mov")){
                    start=path.lastIndexOf("/") + 1;
                    end=path.lastIndexOf(".");
                    creatTime="20"+path.substring(start,end);
                    creatTime=DateUtils.extractCompactDateTime(creatTime);
                }else {
                    start = path.lastIndexOf("/") + 1;
                    end = path.lastIndexOf(".");
                    creatTime = path.substring(start, end);
                    creatTime=DateUtils.extractCompactDateTime(creatTime);
                }
                if (StringUtils.isEmpty(creatTime)){
                    // 文件名中取不到时间时，改用元数据中的日期
                    creatTime=(StringUtils.isEmpty(date) ||date.length()!=20 ||date.toLowerCase().contains("t")==false||date.contains(".")==false) ? "20000101000000" : date.substring(0,15).toLowerCase().replace("t","");
                }
                Date mDate=DateUtils.parseDate(creatTime, "yyyyMMddHHmmss");
                videoBean.setFileCreateTime(DateUtils.formatWithPattern(mDate, "yyyy-MM-dd HH:mm:ss"));
                videoBean.setDate(DateUtils.formatWithPattern(mDate, "yyyy-MM-dd"));
                String extractMetadata=ffmpegMediaMetadataRetriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
                if(!StringUtils.isEmpty(extractMetadata)){
                    videoBean.setDuration(Long.parseLong(extractMetadata));
                }
            } catch (Exception e) {
                // 解析失败时保留默认值
            }
        }finally{  
            // Both retrievers are released whichever path ran; an IOException from the system
            // release is rethrown unchecked.
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            ffmpegMediaMetadataRetriever.release();
        }

        // Fills only the empty date fields with the fixed fallback, which covers beans where both
        // retrievers failed before those fields were set.
        if (StringUtils.isEmpty(videoBean.getDate()) || StringUtils.isEmpty(videoBean.getFileCreateTime())){
            Date mDate=DateUtils.parseDate("20000101000000","yyyyMMddHHmmss");
            if (StringUtils.isEmpty(videoBean.getDate()))
                videoBean.setDate(DateUtils.formatWithPattern(mDate,"yyyy-MM-dd"));
            if (StringUtils.isEmpty(videoBean.getFileCreateTime()))
                videoBean.setFileCreateTime(DateUtils.formatWithPattern(mDate,"yyyy-MM-dd HH:mm:ss"));
        }

        return videoBean;
    }

    /**
     * Strips underscores, dashes, colons and spaces, so "yyyy-MM-dd HH:mm:ss" becomes a 14-digit
     * number whose numeric order matches time order. Null or unparsable text gives 0, which sorts
     * last.
     */
    public static long parseCreateTime(String fileCreateTime){
        if (fileCreateTime!=null){
            try{
                fileCreateTime=fileCreateTime.replace("_","").replace("-","").replace(":","").replace(" ","");
                return Long.parseLong(fileCreateTime);
            }catch (Exception e){

            }
        }

        return 0;
    }
}
