package com.norrezo.consts;

/**
 * @description: 共享功能库 常量定义；
 */
public interface ShareConst {

   /**
    * 共享数量超出上限时的错误码
    */
   public static final String CONTENT_SHARE_MAX_LIMIT = "SIG:479";
}
