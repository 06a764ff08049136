package com.ixlevel.work.plan.domain;

import com.ixlevel.domain.ImageVo;

/**
 * A photo of a plan's progress entry (workPlanProgressimage_table): thumbnail, server path, local
 * file and id.
 */
public class WorkPlanProgressImgVo extends ImageVo {
}
