/*
 * Maps each pre-upload response in an Rx chain by recording it against the file info map through
 * FileUploadManager.recordUpload, then passing the same response on unchanged.
 */
package com.valvirex.android.enterprise2;

import com.chat.enity.PreFileUploadResponse;

import java.util.Map;

public final class FileUploadMapper implements io.reactivex.rxjava3.functions.Function {
  private final Map fileInfoMap;



   public FileUploadMapper(Map fileInfoMap){
      this.fileInfoMap = fileInfoMap;
   }

   @Override
   public final Object apply(Object value) throws Throwable{
      Map fileInfoMap = this.fileInfoMap;
      PreFileUploadResponse response = (PreFileUploadResponse)value;
      FileUploadManager.recordUpload(fileInfoMap, response);
      return response;
   }
}
