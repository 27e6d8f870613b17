/*
 * Response extending BaseResponse that carries one InterActiveNovelResultInfo, reachable both as
 * the public resultInfo field and through its getter and setter.
 */
package com.ixtetor.bean;

import com.ixtetor.boson.ui.create.model.InterActiveNovelResultInfo;

public class InteractiveCommitResponse extends BaseResponse
{
   public InterActiveNovelResultInfo resultInfo;

    public InterActiveNovelResultInfo getResultInfo()
    {
        return resultInfo;
    }

    public void setResultInfo(InterActiveNovelResultInfo pResultInfo)
    {
        resultInfo = pResultInfo;
    }
}
