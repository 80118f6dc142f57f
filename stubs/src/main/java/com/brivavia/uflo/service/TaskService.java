package com.brivavia.uflo.service;

/**
 * Stand-in for the workflow engine's task service, bean uflo.taskService. The engine's todo tasks
 * are the rows of its table uflo_task, with the users who may take a group task in
 * uflo_task_participator (com/brivavia/uflo/uflo-task.sql).
 */
public class TaskService {
}
