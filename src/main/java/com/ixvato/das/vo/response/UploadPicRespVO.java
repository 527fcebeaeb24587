/*
 * Reply to a picture upload, pairing a StateVO outcome with a PictureVO holding the picture's URL;
 * either field is null until set.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.PictureVO;
import com.ixvato.das.vo.base.StateVO;

/**
 * Description: 上传图片响应值对象
 */
public class UploadPicRespVO {
    private StateVO stateVO;
    private PictureVO pictureVO;

    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }

    public PictureVO getPictureVO() {
        return pictureVO;
    }

    public void setPictureVO(PictureVO pictureVO) {
        this.pictureVO = pictureVO;
    }
}
