/*
 * Maps the route group name "education" to ARouter$$Group$$education, so ARouter knows which class
 * fills in that group's routes when they are needed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$education_aipractice implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("education", ARouter$$Group$$education.class);
  }
}
