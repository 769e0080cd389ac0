package component.toolkit.bean;

import java.io.Serializable;

/**
 * Part of CutStudentEntity (抠人返回的基础信息): 单个学生头像. Nothing reads its fields yet.
 */
public class CutStudentDetailEntity implements Serializable {
}
