package com.jalrovik.net.api;

import com.jalrovik.net.sign.TypeSign;

import io.reactivex.rxjava3.core.g0;

import okhttp3.RequestBody;

import retrofit2.r;
import retrofit2.y.a;
import retrofit2.y.f_2;
import retrofit2.y.k;
import retrofit2.y.o;
import retrofit2.y.s;
import retrofit2.y.t;

/**
 * All five endpoints are tagged RestVersion V3. Their paths start with crm/praise without a
 * leading slash, unlike most of NemoApi.
 */
@TypeSign
interface PraiseApi {

  /** 赞赏列表 */
  @f_2("crm/praise/{userId}/praisers")
  @k("RestVersion:V3")
  g0<r<Object>> fetchPraisers(
      @s("userId") long userId, @t("pageIndex") int pageIndex, @t("pageSize") int pageSize);

  /* 获取赞赏详情 */
  @f_2("crm/praise/{userId}/report")
  @k("RestVersion:V3")
  g0<r<Object>> fetchPraiseReport(@s("userId") long userId);

  /* 获取会议排名 */
  @f_2("crm/praise/{userId}/meeting/ranking")
  @k("RestVersion:V3")
  g0<r<Object>> fetchMeetingRanking(
      @s("userId") long userId, @t("toClean") boolean toClean);

  /* 赞赏接口 */
  @o("crm/praise/praising")
  @k("RestVersion:V3")
  g0<r<Object>> submitPraising(@a RequestBody requestBody);

  /* 获取赞赏者 */
  @f_2("crm/praise/{userId}/praiser")
  @k("RestVersion:V3")
  g0<r<Object>> fetchPraiser(@s("userId") long userId);
}
