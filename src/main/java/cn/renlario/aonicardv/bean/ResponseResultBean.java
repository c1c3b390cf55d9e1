package cn.renlario.aonicardv.bean;

import java.io.Serializable;

/**
 * Base of the server reply beans (albums, comments, firmware, praise, user).
 */
public class ResponseResultBean implements Serializable {
}
