/*
 * Passes loadStudent unchanged to the repository given at construction; the constructor stores it
 * without any check.
 */
package com.alvobex.passportservicecontainer.data.repository;

public class StudentRepositoryProxy implements StudentRepository {

    private StudentRepository repository;

    public StudentRepositoryProxy(StudentRepository repo) {
        this.repository = repo;
    }

    @Override
    public void loadStudent(String accessToken, LoadCallback callback) {
        repository.loadStudent(accessToken, callback);
    }
}
