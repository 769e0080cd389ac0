package component.toolkit.bean;

import java.io.Serializable;

/**
 * Part of CutStudentEntity (抠人返回的基础信息): 学生照片列表中的一项. Nothing reads its fields yet.
 */
public class CutStudentListEntity implements Serializable {
}
