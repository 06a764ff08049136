package com.ixlevel.work.fangandengji.domain.v2;

import com.ixlevel.work.fangandengji.domain.DuDaoShenPiProgressVo;

/**
 * 方案审批进度（fa_apprval_state_data）：与督导审批进度同一结构
 */
public class FangAnDengJiApprovalList extends DuDaoShenPiProgressVo {
}
