package component.toolkit.bean;

import java.io.Serializable;

/**
 * Part of CutStudentEntity (抠人返回的基础信息): 家长. Nothing reads its fields yet.
 */
public class CutStudentParentEntity implements Serializable {
}
