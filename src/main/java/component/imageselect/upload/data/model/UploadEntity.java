package component.imageselect.upload.data.model;

/**
 * One uploaded picture of a batch upload: the address it can be read from (url).
 */
public class UploadEntity extends zwwl.business.mine.student.data.model.UploadEntity {
}
