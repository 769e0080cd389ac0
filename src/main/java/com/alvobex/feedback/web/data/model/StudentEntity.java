package com.alvobex.feedback.web.data.model;

/**
 * One student of the stored student list (user_id, name, grade, city, pic, selector), as the
 * passport container keeps it.
 */
public class StudentEntity extends com.alvobex.passportservicecontainer.data.model.StudentEntity {
}
