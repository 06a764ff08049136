package com.ixlevel.work.plan.domain;

import com.ixlevel.domain.ImageVo;

/**
 * A photo of a work plan (workPlanimage_table): thumbnail, server path, local file and id.
 */
public class WorkPlanImgVo extends ImageVo {
}
