/*
 * Reply to a login, pairing a StateVO outcome with the UserVO describing the logged-in user; both
 * start null and are filled only through the setters.
 */
package com.ixvato.das.vo.response;

import com.ixvato.das.vo.base.StateVO;
import com.ixvato.das.vo.base.UserVO;

/**
 * Description: 用户登录响应值对象
 */
public class UserLoginRespVO {
    private StateVO stateVO;
    private UserVO userVO;

    public StateVO getStateVO() {
        return stateVO;
    }

    public void setStateVO(StateVO stateVO) {
        this.stateVO = stateVO;
    }

    public UserVO getUserVO() {
        return userVO;
    }

    public void setUserVO(UserVO userVO) {
        this.userVO = userVO;
    }
}
