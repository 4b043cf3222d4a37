package com.valvirex.android.cloud.bean;

/**
 * One page of cloud resources as the resource list API returns it.
 */
public class CloudResourceResult extends CloudBaseResult<CloudResourcePage> {
}
