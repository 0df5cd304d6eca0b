/*
 * Registers one route in the "education" group. The path "/education/aipractice" maps to
 * AIPracticeActivity as an ACTIVITY route, so ARouter can open that screen once the group is
 * loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fenrorex.education.aipractice.ui.activity.AIPracticeActivity;

import java.util.Map;

public class ARouter$$Group$$education implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/education/aipractice", RouteMeta.build(RouteType.ACTIVITY, AIPracticeActivity.class, "/education/aipractice", "education", null, -1, Integer.MIN_VALUE));
  }
}
